package com.elnolin.unified.ui.driver

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.DriverAuthRequest
import com.elnolin.unified.data.PendingEnd
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.service.LocationTrackingService
import com.elnolin.unified.worker.PendingShiftEnd
import com.elnolin.unified.worker.SyncWorker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DriverViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * This factory ignores the requested class and always builds a DriverViewModel.
     */
    class Factory(private val app: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = DriverViewModel(app) as T
    }

    private val sessionManager = SessionManager(app)

    private val apiService: ApiService = ApiService.create()

    private val _state = MutableStateFlow<ShiftState>(ShiftState.Idle)
    val state: StateFlow<ShiftState> = _state

    /**
     * These flows start collecting on first use and read null until the session store emits a
     * value.
     */
    val lastUsername: StateFlow<String?> = sessionManager.driverUsername
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    val vehicleId: StateFlow<String?> = sessionManager.driverVehicleId
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    val schoolInfo: StateFlow<String?> = sessionManager.driverSchoolInfo
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    private val _actionMessage = MutableStateFlow<String?>(null)
    val actionMessage: StateFlow<String?> = _actionMessage

    val geoWarning: StateFlow<String?> = MutableStateFlow(null)

    val pendingShiftEnd: StateFlow<PendingEnd?> = MutableStateFlow(null)

    val specialTrips: StateFlow<List<Any>> = MutableStateFlow(emptyList())

    val myRounds: StateFlow<List<Any>> = MutableStateFlow(emptyList())

    val selectedRoundCode: StateFlow<String?> = MutableStateFlow(null)

    private val _activeRoundRoster = MutableStateFlow<List<Any>>(emptyList())
    val activeRoundRoster: StateFlow<List<Any>> = _activeRoundRoster

    private val _roundChecklist = MutableStateFlow<Any?>(null)
    val roundChecklist: StateFlow<Any?> = _roundChecklist

    private val _roundRoute = MutableStateFlow<Any?>(null)
    val roundRoute: StateFlow<Any?> = _roundRoute

    val liveLocation: StateFlow<Location?> = MutableStateFlow(null)

    val liveBearing: StateFlow<Float?> = MutableStateFlow(null)

    val locationBacklogWarning: StateFlow<String?> = MutableStateFlow(null)

    private val _logoutCheck = MutableStateFlow<Any?>(null)
    val logoutCheck: StateFlow<Any?> = _logoutCheck

    fun endShift() {
        val current = _state.value as? ShiftState.OnShift ?: return
        if (current.specialTripId != null) {
            endSpecialTrip()
            return
        }
        // An open round blocks the shift end. A special trip is sent to its own ending path
        // instead.
        if (current.activeRoundId != null) {
            _actionMessage.value = "يجب إنهاء الجولة الحالية أولًا (نهاية جولة) قبل إمكانية إنهاء الدوام"
            return
        }
        viewModelScope.launch {
            // نرسل حدث نهاية الدوام للخادم (وليس التطبيق فقط) ونضمن وصوله:
            // نخزّنه أولاً كإرسال معلّق دائم ثم نحاول إرساله — إن فشل (لا إنترنت) يبقى
            // محفوظاً لإعادة الإرسال عند عودة الاتصال بوقت الإنهاء الصحيح.
            val driverId = sessionManager.driverOwnerKey()
            // With no owner key, nothing is saved or sent, but the local shutdown below still runs
            // and the shift ends on the device.
            if (driverId != null) {
                val shiftEndedAt = System.currentTimeMillis()
                val location = getLastKnownLocationOrNull()
                val pend = com.elnolin.unified.data.PendingEnd(
                    driverId = driverId,
                    tripId = current.tripId,
                    shiftEndedAt = shiftEndedAt,
                    latitude = location?.latitude,
                    longitude = location?.longitude,
                    accuracyMeters = location?.takeIf { it.hasAccuracy() }?.accuracy
                )
                // The pending end is stored before the send is tried, so a failed send with no
                // connection still leaves a saved record that can be resent later with the
                // original end time.
                sessionManager.savePendingEnd(pend)
                // Sent and Rejected both clear the saved record, since the server answered and a
                // resend would not change the outcome. Only Failed keeps it.
                when (PendingShiftEnd.send(apiService, sessionManager, pend)) {
                    PendingShiftEnd.Result.Sent, PendingShiftEnd.Result.Rejected ->
                        sessionManager.clearPendingEnd(pend)
                    PendingShiftEnd.Result.Failed ->
                        _actionMessage.value = "⏳ لم يصل طلب إنهاء الدوام إلى الخادم (لا يوجد اتصال). سيُرسل تلقائياً عند عودة الإنترنت بوقت الإنهاء الصحيح."
                }
            }
            LocationTrackingService.stop(getApplication<Application>())
            stopLiveLocationUpdates()
            stopStatusPolling()
            stopBacklogPolling()
            // ندفع أي بيانات متبقية فوراً (لا ننتظر الدورة)
            SyncWorker.enqueueNow(getApplication<Application>())
            _state.value = ShiftState.Idle
            sessionManager.setDriverActiveTrip(null)
            sessionManager.setDriverShiftStart(null)
            _activeRoundRoster.value = emptyList()
            _roundChecklist.value = null
            _roundRoute.value = null
            loadSpecialTrips()
        }
    }

    fun endSpecialTrip() {
        val current = _state.value as? ShiftState.OnShift ?: return
        val tripId = current.specialTripId ?: return
        viewModelScope.launch {
            // Missing credentials or a blank server URL make this return silently, with no message
            // and no state change.
            val driverId = sessionManager.getDriverId() ?: return@launch
            val token = sessionManager.getDriverToken() ?: return@launch
            val url = sessionManager.getServerUrl()
            if (url.isNullOrBlank()) return@launch

            try {
                val response = apiService.endSpecialTrip(
                    serverUrl = url,
                    body = DriverAuthRequest(
                        action = "endSpecialTrip",
                        driverId = driverId,
                        token = token,
                        tripId = tripId
                    )
                )
                // "special_trip_not_in_progress" counts as success, so a trip already ended on the
                // server still gets ended locally. Any other error leaves the trip running on the
                // device.
                if (!response.ok && response.error != "special_trip_not_in_progress") {
                    // رفض الخادم — نعرض سبب الرفض (لا نُنهي الرحلة محلياً حتى يؤكد الخادم)
                    val reason = if (response.error == "attendant_checklist_not_closed") {
                        "يجب أن تُغلق المرافقة كشف نقطة النهاية قبل إنهاء الرحلة"
                    } else {
                        "تعذر إنهاء الرحلة، حاول مجدداً"
                    }
                    _actionMessage.value = reason
                    loadSpecialTrips()
                    return@launch
                }
            } catch (e: Exception) {
                _actionMessage.value = "تعذر الاتصال بالخادم — حاول مجدداً"
                return@launch
            }
            LocationTrackingService.stop(getApplication<Application>())
            stopLiveLocationUpdates()
            stopStatusPolling()
            stopBacklogPolling()
            // نفس ترتيب نهاية الدوام العادي
            SyncWorker.enqueueNow(getApplication<Application>())
            _state.value = ShiftState.Idle
            sessionManager.setDriverActiveTrip(null)
            sessionManager.setDriverShiftStart(null)
            _actionMessage.value = "انتهت الرحلة الخاصة"
            loadSpecialTrips()
        }
    }

    private var afterPendingCheck: (suspend () -> Unit)? = null

    /**
     * يتجاوز تحذير إنهاء الدوام المعلّق: يُغلق التحذير ويُنفّذ الإجراء المؤجَّل إن وُجد.
     */
    fun forceLogout() {
        // The deferred action is cleared before it runs, so a second call cannot run it twice.
        val action = afterPendingCheck
        afterPendingCheck = null
        _logoutCheck.value = null
        if (action != null) viewModelScope.launch { action() }
    }

}
