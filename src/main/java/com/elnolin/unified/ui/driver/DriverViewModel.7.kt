package com.elnolin.unified.ui.driver

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.worker.SyncWorker
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

sealed class ShiftState {
    object Loading : ShiftState()
    object LoggedOut : ShiftState()
    object Idle : ShiftState()
    data class OnShift(val roundCode: String, val startedAt: String, val token: String) : ShiftState()
    /**
     * prevState is the state to fall back to once the error is dismissed. Login failures carry
     * LoggedOut and logout failures carry Idle.
     */
    data class Error(val message: String, val prevState: ShiftState) : ShiftState()
}

/**
 * The constant's name is sent as a string in the end-session request.
 */
enum class BattStatus { NORMAL, CABLE_DISCONNECTED }

class DriverViewModel(application: Application) : AndroidViewModel(application) {

    private lateinit var sessionManager: SessionManager
    internal lateinit var apiService: ApiService

    private val _state = MutableStateFlow<ShiftState>(ShiftState.LoggedOut)
    private val _awaitingResumeReport = MutableStateFlow(false)
    private val _vehicleId = MutableStateFlow<String?>(null)
    val vehicleId: StateFlow<String?> = _vehicleId.asStateFlow()
    fun loadSpecialTrips() {
        viewModelScope.launch {
            try {
                val serverUrl = sessionManager.getServerUrl()
                val token = sessionManager.getDriverToken()
                val schoolSlug = sessionManager.getSchoolSlug()
                // A missing session value ends the load quietly and keeps the previous list, as
                // does any exception below.
                if (serverUrl.isNullOrBlank() || token == null || schoolSlug == null) return@launch
                val trips = apiService.getSpecialTrips(serverUrl, token, schoolSlug)
                // Only trips not yet tied to a round are kept, and "pickup_notification" entries
                // are always dropped.
                _pendingSpecialTrips.value = trips.filter { it.roundId == null && it.tripId != "pickup_notification" }
            } catch (_: Exception) {}
        }
    }

    fun startLiveLocationUpdates() {
        viewModelScope.launch {
            while (true) {
                kotlinx.coroutines.delay(10_000)
                val service = _trackingService
                if (service == null) continue
                // The shift check runs after each 10-second delay, so the first post comes at
                // least 10 seconds after start. The loop ends once the state is no longer OnShift.
                if (!_state.value.let { it is ShiftState.OnShift }) break
                val loc = service.currentLocation.value ?: continue
                val token = sessionManager.getDriverToken() ?: continue
                val serverUrl = sessionManager.getServerUrl() ?: continue
                try {
                    // A failed post is ignored, and the next tick sends a newer location.
                    apiService.logLocation(
                        serverUrl = serverUrl,
                        request  = com.elnolin.unified.data.LogLocationRequest(
                            token     = token,
                            lat       = loc.lat,
                            lng       = loc.lng,
                            speed     = loc.speed?.toDouble(),
                            batteryPct = _batteryLevel.value.takeIf { it >= 0 }
                        )
                    )
                } catch (_: Exception) {}
            }
        }
    }

    fun stopLiveLocationUpdates() {
        liveLocationJob?.cancel()
        liveLocationJob = null
    }

    private val _actionMessage = MutableStateFlow<String?>(null)
    private val _finishedToTrack = MutableStateFlow(false)
    private val _finishedToManual = MutableStateFlow(false)
    private val _finishedToConfirm = MutableStateFlow(false)
    private val _watchdogStatus = MutableStateFlow<Pair<String, String>?>(null)
    private val _trackingMode = MutableStateFlow(TrackingModeHelper.MODE_AUTO)
    private val _autoLocationNotice = MutableStateFlow(false)
    private val _selectedRoundCode = MutableStateFlow<String?>(null)
    private val _hasGpsFix = MutableStateFlow(false)
    private val _pendingSpecialTrips = MutableStateFlow<List<com.elnolin.unified.data.SpecialTripDto>>(emptyList())
    private val _hasChargerConnected = MutableStateFlow(false)
    private var backlogUploadJob: Job? = null
    private var previousLoggedPoints: Int = 0
    private val _syncStatus = MutableStateFlow<String?>(null)
    private val _pendingPoints = MutableStateFlow(0)
    /**
     * -1 means the level is unknown; location posts send null battery for any negative value.
     */
    private val _batteryLevel = MutableStateFlow(-1)
    private var roundStartRecord: ShiftRecord? = null
    private var liveLocationJob: Job? = null
    private var afterPendingCheck: (suspend () -> Unit)? = null
    fun login(username: String, password: String) {
        viewModelScope.launch {
            val serverUrl = sessionManager.getServerUrl()
            if (serverUrl.isNullOrBlank()) {
                _state.value = ShiftState.Error("لا يوجد رابط خادم محفوظ", ShiftState.LoggedOut)
                return@launch
            }

            try {
                val resp = apiService.login(
                    serverUrl,
                    com.elnolin.unified.data.LoginRequest(username = username, password = password)
                )
                // A response without a token counts as a failure even with no error code. Unknown
                // codes fall back to the wrong-credentials message.
                if (resp.error != null || resp.token == null) {
                    val msg = when (resp.error) {
                        "driver_inactive"    -> "حسابك موقوف حالياً، راجع إدارة المدرسة"
                        "too_many_attempts"  -> "محاولات كثيرة خاطئة — حاول مرة أخرى بعد 15 دقيقة"
                        else                 -> "اسم المستخدم أو كلمة المرور غير صحيحة"
                    }
                    _state.value = ShiftState.Error(msg, ShiftState.LoggedOut)
                    return@launch
                }

                // حفظ الجلسة أولاً
                sessionManager.saveDriverLogin(resp.token, resp.driverId!!, resp.vehicleId!!)
                // The session is saved before the FCM token is registered.
                sessionManager.saveDriverLastUsername(username)

                // تسجيل token للدائق بعد حفظ الجلسة
                registerFcmToken()

                _vehicleId.value = resp.vehicleId
                _state.value = ShiftState.Idle
                loadSpecialTrips() // تحميل الرحلات المخصصة بعد تسجيل الدخول
            } catch (e: Exception) {
                _state.value = ShiftState.Error(
                    "تعذر الاتصال بالخادم: ${e.javaClass.simpleName} — ${e.message ?: "بدون تفاصيل"}",
                    ShiftState.LoggedOut
                )
            }
        }
    }

    fun logout() {
        // لا يُسمح بتسجيل الخروج في منتصف الوردية
        if (_state.value !is ShiftState.Idle) return
        guardPendingPoints { endSession() }
    }

    private suspend fun endSession() {
        val serverUrl = sessionManager.getServerUrl() ?: run {
            // لا يمكن تسجيل الخروج بدون serverUrl — رفض الطلب
            _state.value = ShiftState.Error(
                "تعذر تسجيل الخروج — لا يوجد رابط خادم. تأكد من الاتصال أولاً",
                ShiftState.Idle
            )
            return
        }
        // Without a token the server call is skipped, but local cleanup still runs.
        val token = sessionManager.getDriverToken()

        if (token != null) {
            try {
                apiService.endSession(
                    serverUrl = serverUrl,
                    request = EndSessionRequest(
                        tenantId  = 1,
                        token     = token,
                        battStatus = _battStatus.value.name  // إرسال حالة البطارية
                    )
                )
            } catch (_: Exception) {
                // فشل الإنهاء على الخادم — إظهار خطأ والبقاء في Idle
                _state.value = ShiftState.Error(
                    "تعذر إنهاء الجلسة على الخادم. تحقق من الاتصال وحاول مرة أخرى",
                    ShiftState.Idle
                )
                // Returning here keeps the session and local data, so the driver stays in Idle and
                // can retry.
                return
            }
        }

        // إعادة تعيين العداد بعد النجاح الرسمي فقط
        previousLoggedPoints = 0
        // These steps run only after the server accepted the end of session, or when there was no
        // token to send.
        stopLiveLocationUpdates()
        stopStatusPolling()          // إيقاف الفحص الدوري
        stopBacklogPolling()         // إيقاف إعادة رفع النقاط المتقطعة
        _backlogUploading.value = false

        localDataStore?.clearAfterLogout()
        sessionManager.clearAll()
        // LoggedOut is set last, after local data and the session have been cleared.
        _state.value = ShiftState.LoggedOut
    }

    /**
     * إعادة محاولة تسجيل الخروج بعد فشل نقاط معلّقة.
     */
    fun retryLogout() {
        // Reruns the action stored by the last pending-points check. It does nothing if none was
        // stored.
        afterPendingCheck?.let { guardPendingPoints(it) }
    }

    fun dismissPendingCleanupMsg() {
        _pendingCleanupMsg.value = null
        // Clearing the message also resets the forced-logout flag and drops its callback.
        _forcedLogout.value = false
        onForcedLogout = null
    }

    override fun onCleared() {
        super.onCleared()
        stopLiveLocationUpdates()
        stopStatusPolling()
        stopBacklogPolling()
    }

    // تحديث الحالة يدوياً
    fun refreshStatusNow() {
        if (_state.value !is ShiftState.OnShift) return
        viewModelScope.launch {
            // رفع النقاط المعلّقة ومسحها قبل التحقق من الخادم
            try {
                // An upload failure is ignored so the sync request and the server check still run.
                com.elnolin.unified.service.LocationTrackingService
                    .forceUploadAndClean(getApplication())
            } catch (_: Exception) {}
            SyncWorker.enqueueNow(getApplication())
            val confirmed = checkServerStatus()
            if (!confirmed) {
                _actionMessage.value = "تم التحقق — حالتك مطابقة لما هو مسجَّل على الخادم"
            }
        }
    }

    // تقرير مشكلة من الدائق
    fun reportIssue(category: String, note: String?) {
        if (_state.value !is ShiftState.OnShift) return
        viewModelScope.launch {
            val driverId = sessionManager.getDriverId()
            val token = sessionManager.getDriverToken()
            val vehicleId = sessionManager.getDriverVehicleId()
            val serverUrl = sessionManager.getServerUrl()
            // An incomplete session ends the report with no message to the driver.
            if (driverId == null || token == null || vehicleId == null || serverUrl.isNullOrBlank()) return@launch
            try {
                apiService.reportIssue(
                    serverUrl = serverUrl,
                    request = com.elnolin.unified.data.ReportIssueRequest(
                        driverId        = driverId,
                        driverToken     = token,
                        vehicleId       = vehicleId,
                        issueCategory   = category,
                        issueNote       = note
                    )
                )
                // The message is set only after the request returns without throwing.
                _actionMessage.value = "تم إرسال البلاغ لإدارة المدرسة"
            } catch (_: Exception) {
                _actionMessage.value = "تعذر إرسال البلاغ، تأكد من الإنترنت وحاول مجدداً"
            }
        }
    }

    fun selectRoundCode(roundCode: String) {
        _selectedRoundCode.value = roundCode
    }

}
