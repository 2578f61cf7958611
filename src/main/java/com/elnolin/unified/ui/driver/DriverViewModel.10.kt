package com.elnolin.unified.ui.driver

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import android.os.SystemClock
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.DriverAuthRequest
import com.elnolin.unified.data.EmergencyRequest
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.service.LocationTrackingService
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class DriverViewModel(application: Application) : AndroidViewModel(application) {

    private val apiService = ApiService()
    private val sessionManager = SessionManager(application)

    private val _state = MutableStateFlow<ShiftState>(ShiftState.Idle)

    private val _actionMessage = MutableStateFlow<String?>(null)

    private val _liveLocation = MutableStateFlow<Location?>(null)

    private val _liveBearing = MutableStateFlow<Float?>(null)

    private var liveLocationCallback: com.google.android.gms.location.LocationCallback? = null
    private var lastBearingLocation: Location? = null

    fun startSpecialTrip(specialTripId: String) {
        if (_state.value !is ShiftState.Idle) return
        viewModelScope.launch {
            val driverId = sessionManager.getDriverId() ?: return@launch
            val token = sessionManager.getDriverToken() ?: return@launch
            val serverUrl = sessionManager.getServerUrl()
            if (serverUrl.isNullOrBlank()) return@launch
            try {
                val result = apiService.startSpecialTrip(
                    serverUrl,
                    DriverAuthRequest("startSpecialTrip", driverId, token, specialTripId),
                )
                val gpsTripId = result.gpsTripId
                // On any error or missing trip id, nothing is saved to the session and tracking
                // does not start. Only the message and the trip list are refreshed.
                if (result.error != null || gpsTripId == null) {
                    _actionMessage.value = when (result.error) {
                        "shift_open" ->
                            "لديك دوام مفتوح — أنهِه قبل بدء الرحلة الخاصة"
                        "special_trip_not_today" ->
                            "هذه الرحلة ليست اليوم — ستصبح متاحة في يومها"
                        "special_trip_already_started" ->
                            "الرحلة قد بدأت أو انتهت بالفعل"
                        else -> "تعذر بدء الرحلة، حاول مجدداً"
                    }
                    loadSpecialTrips()
                    return@launch
                }
                // The session is saved before the tracking service starts, so the service and a
                // restarted app see the active trip.
                sessionManager.setDriverActiveTrip(gpsTripId)
                sessionManager.setDriverActiveSpecialTrip(specialTripId)
                sessionManager.setDriverShiftStart(System.currentTimeMillis())
                LocationTrackingService.start(getApplication(), gpsTripId)
                startLiveLocationUpdates()
                startStatusPolling()
                startBacklogPolling()
                _state.value = ShiftState.OnShift(gpsTripId, specialTripId = specialTripId)
                _actionMessage.value = "بدأت الرحلة الخاصة"
                loadSpecialTrips()
            } catch (_: Exception) {
                _actionMessage.value = "تعذر الاتصال بالخادم — حاول مجدداً"
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun startLiveLocationUpdates() {
        val client = LocationServices.getFusedLocationProviderClient(getApplication<Application>())
        // Fixes arrive every 2 s with no minimum distance, so updates keep coming while the
        // vehicle is stopped.
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 2000L)
            .setMinUpdateDistanceMeters(0f)
            .build()
        val callback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                result.lastLocation?.let { loc ->
                    _liveLocation.value = loc
                    // يُشتق الاتجاه من موقعين متتاليين مفلترين بالدقة — الإبرة
                    // لا تهتز ولا «تهرب» من الخريطة عند جمود السيارة عند الإشارة
                    val prev = lastBearingLocation
                    // The first fix only seeds the reference and points the arrow north (0°). A
                    // direction needs two positions.
                    if (prev == null) {
                        // أول قياس: سهم عمودي (شمال) — الأصح لسائق واقف
                        _liveBearing.value = 0f
                        lastBearingLocation = loc
                    } else {
                        val d = prev.distanceTo(loc)
                        // Bearing changes only after moving at least 8 m from the stored
                        // reference, and only if that reference's accuracy is 30 m or better or
                        // unknown. Otherwise the old reference is kept, so slow movement still
                        // adds up: at 3 m per 2 s fix, the third fix is 9 m away and updates the
                        // bearing.
                        if (d >= 8f && (!prev.hasAccuracy() || prev.accuracy <= 30f)) {
                            _liveBearing.value = prev.bearingTo(loc)
                            lastBearingLocation = loc
                        }
                        // مسافة دون 8م = تشويش — نُبقي الاتجاه والمرجع القديمين
                    }
                }
            }
        }
        // Callbacks run on the main looper, so the flows and lastBearingLocation are only touched
        // from one thread.
        client.requestLocationUpdates(request, callback, Looper.getMainLooper())
        liveLocationCallback = callback
    }

    fun stopLiveLocationUpdates() {
        liveLocationCallback?.let {
            LocationServices.getFusedLocationProviderClient(getApplication<Application>())
                .removeLocationUpdates(it)
        }
        liveLocationCallback = null
        _liveLocation.value = null
        _liveBearing.value = null
        // Clearing the reference makes the next start begin again at north.
        lastBearingLocation = null
    }

    /**
     * يُنهي الجلسة محلياً بعد فحص النقاط المعلّقة ثم ينفّذ onSwitch.
     * بيانات السائق الشخصية تُمسح عبر clearDriver().
     */
    fun switchAccount(onSwitch: () -> Unit) = guardPendingPoints {

        stopTrackingService()
        sessionManager.clearDriver()
        _state.value = ShiftState.Idle
        // Places cache is reset so the next account doesn't reuse the previous driver's places.
        placesCache = emptyList()
        placesCacheAt = 0L
        placesCacheStop = null
        _actionMessage.value = "تم تسجيل الخروج وإلغاء تسجيل الجهاز"
        onSwitch()
    }

    /**
     * إنذار طوارئ: يُرسل آخر موقع معروف مع بيانات الرحلة الحالية،
     * ويُعاد مرة واحدة بعد ثانيتين عند الفشل.
     */
    fun triggerEmergency() {
        // Only allowed while on shift. The trip id is taken from the state at the moment of the
        // trigger.
        val onShift = _state.value as? ShiftState.OnShift ?: return
        viewModelScope.launch {
            val driverId = sessionManager.getDriverId()
            val token = sessionManager.getDriverToken()
            val vehicleId = sessionManager.getDriverVehicleId()
            val serverUrl = sessionManager.getServerUrl()
            // Missing credentials or server URL end the alert silently, with no message shown.
            if (driverId == null || token == null || vehicleId == null ||
                serverUrl == null || serverUrl.isBlank()
            ) return@launch

            val location = getLastKnownLocationOrNull()
            // Fix age is in whole seconds, truncated (2.9 s becomes 2) and clamped at 0. It is
            // null when there is no location.
            val accuracyAgeSec = location?.let {
                val nanos = SystemClock.elapsedRealtimeNanos() - it.elapsedRealtimeNanos
                (nanos / 1_000_000_000L).coerceAtLeast(0)
            }
            val request = EmergencyRequest(
                driverId = driverId,
                token = token,
                vehicleId = vehicleId,
                tripId = onShift.tripId,
                lat = location?.latitude,
                lng = location?.longitude,
                ts = System.currentTimeMillis(),
                emergencyId = UUID.randomUUID().toString(),
                accuracyAgeSec = accuracyAgeSec,
                accuracy = location?.takeUnless { loc -> !loc.hasAccuracy() }?.accuracy
            )

            var sent = false
            // At most two attempts, with the delay only between them. An exception counts as a
            // failed attempt. Both attempts send the same request, so they share one emergencyId.
            for (attempt in 1..2) {
                sent = try {
                    apiService.emergencyAlert(serverUrl, request).ok
                } catch (_: Exception) {
                    false
                }
                if (sent) break
                if (attempt == 1) delay(EmergencyRetryDelayMs)
            }
            _actionMessage.value = if (sent) {
                "تم إرسال نداء الطوارئ لإدارة المدرسة"
            } else {
                "تعذر إرسال نداء الطوارئ عبر التطبيق — تواصل هاتفياً فوراً"
            }
        }
    }

    /** أفضل موقع معروف فوراً — ضعيف الدقة أفضل من لا شيء في إنذار الطوارئ. */
    private suspend fun getLastKnownLocationOrNull(): Location? {
        val context = getApplication<Application>()
        val hasPermission =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
        // Without fine or coarse permission, no location is attempted, and the alert is sent
        // without coordinates.
        if (!hasPermission) return null
        val client = LocationServices.getFusedLocationProviderClient(context)
        val current = try {
            client.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, null).await()
        } catch (_: Exception) {
            null
        }
        // A fresh balanced-power fix is preferred, then the cached last location. If both fail,
        // the alert still goes out with null coordinates.
        return current ?: try {
            client.lastLocation.await()
        } catch (_: Exception) {
            null
        }
    }

    companion object {
        private const val EmergencyRetryDelayMs = 2_000L // محاولة ثانية بعد ثانيتين
    }
}
