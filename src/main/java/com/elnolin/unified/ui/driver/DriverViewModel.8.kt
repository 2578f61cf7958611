package com.elnolin.unified.ui.driver

import android.annotation.SuppressLint
import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.data.StartRoundRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DriverViewModel(application: Application) : AndroidViewModel(application) {

    internal val sessionManager = SessionManager(application)
    internal val apiService: ApiService

    internal val _state = MutableStateFlow<ShiftState>(ShiftState.NotOnShift)
    private val _actionMessage = MutableStateFlow<String?>(null)
    private val _selectedRoundCode = MutableStateFlow<String?>(null)
    private val _liveLocation = MutableStateFlow<Location?>(null)
    private var liveLocationCallback: LocationCallback? = null

    // Whether the driver screen is visible. Live location and polling only run while true.
    internal var uiVisible: Boolean = false

    fun setUiVisible(uiVisible: Boolean) {
        this.uiVisible = uiVisible
        // Hiding stops everything whether or not a shift is active.
        if (!uiVisible) {
            stopLiveLocationUpdates()
            stopStatusPolling()
            stopBacklogPolling()
            return
        }
        // When visible but not on a shift, nothing is started.
        val onShift = _state.value as? ShiftState.OnShift ?: return
        startLiveLocationUpdates()
        startStatusPolling()
        startBacklogPolling()
        viewModelScope.launch {
            checkServerStatus()
        }
        if (onShift.activeRoundId != null) {
            loadActiveRoundRoster()
        }
    }

    @SuppressLint("MissingPermission")
    fun startLiveLocationUpdates() {
        // A non-null callback means updates were already requested, so repeated calls keep a
        // single registration.
        if (liveLocationCallback != null) return
        val client = LocationServices.getFusedLocationProviderClient(getApplication<Application>())
        val locationRequest = LocationRequest.Builder(
            Priority.PRIORITY_HIGH_ACCURACY, 5_000L
        )
            .setMinUpdateIntervalMillis(5_000L)
            .build()
        val callback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                val location = result.lastLocation ?: return
                _liveLocation.value = location
                updateLiveBearing(location)
            }
        }
        // Stored before the request, so the callback stays set even if the request below throws.
        liveLocationCallback = callback
        try {
            // Results arrive on the main looper, so _liveLocation is written from the main thread.
            client.requestLocationUpdates(locationRequest, callback, getApplication<Application>().mainLooper)
        } catch (_: Exception) {
        }
    }

    /** Starts a round on the current shift. */
    fun startRound() {
        val onShift = _state.value as? ShiftState.OnShift ?: return
        // Only one active round at a time; no request is sent while one is open.
        if (onShift.activeRoundId != null) return
        viewModelScope.launch {
            val driverId = sessionManager.getDriverId()
            val token = sessionManager.getDriverToken()
            val serverUrl = sessionManager.getServerUrl()
            // A missing session value ends the attempt with no action message.
            if (driverId == null || token == null || serverUrl.isNullOrBlank()) return@launch

            // May be null; lat, lon and accuracy are then sent as null.
            val loc = getLastKnownLocationOrNull()
            try {
                val response = apiService.startRound(
                    serverUrl,
                    StartRoundRequest(
                        driverId = driverId,
                        token = token,
                        tripId = onShift.tripId,
                        lat = loc?.latitude,
                        lon = loc?.longitude,
                        selectedRoundCode = _selectedRoundCode.value,
                        accuracyM = loc?.takeIf { it.hasAccuracy() }?.accuracy
                    )
                )
                // A missing roundId counts as a failure even without an error code; the state
                // stays unchanged.
                if (response.error != null || response.roundId == null) {
                    val msg = when (response.error) {
                        "round_not_assigned" -> "هذه الجولة غير مسجَّلة باسمك — حدّث قائمة الجولات أو راجع إدارة المدرسة"
                        "no_open_trip" -> "لا يوجد دوام مفتوح على الخادم — أنهِ الدوام وابدأه من جديد"
                        "round_already_active" -> "لديك جولة سابقة لا تزال مسجَّلة مفتوحة على الخادم — يرجى التواصل مع إدارة المدرسة لإعادة تصفيرها"
                        else -> "تعذر بدء الجولة، حاول مجدداً" + (response.error?.let { " ($it)" } ?: "")
                    }
                    _actionMessage.value = msg
                    return@launch
                }
                sessionManager.setDriverActiveRound(response.roundId)
                // Copies the OnShift read before the request, not the current state.
                _state.value = onShift.copy(activeRoundId = response.roundId)
                _actionMessage.value = "بدأت الجولة"
                showGeo(response.geo)
                loadActiveRoundRoster()
            } catch (e: Exception) {
                _actionMessage.value = "تعذر بدء الجولة: ${e.javaClass.simpleName} — ${e.message ?: "بدون تفاصيل"}"
            }
        }
    }

}
