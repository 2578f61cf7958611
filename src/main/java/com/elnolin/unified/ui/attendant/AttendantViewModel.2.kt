package com.elnolin.unified.ui.attendant

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.LocationServices
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.AppRole
import com.elnolin.unified.data.AttendantNotificationsRequest
import com.elnolin.unified.data.ParentNotification
import com.elnolin.unified.data.PendingAttendantActionDao
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.service.AttendantLocationTrackingService
import com.elnolin.unified.worker.AttendantActionSync
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class AttendantViewModel(
    private val appContext: Context,
    private val api: ApiService,
    private val sessionManager: SessionManager,
    private val pendingActionDao: PendingAttendantActionDao,
    private val actionSync: AttendantActionSync,
) : ViewModel() {

    private val _state = MutableStateFlow<AttendantScreenState>(AttendantScreenState.Loading)
    val state: StateFlow<AttendantScreenState> = _state.asStateFlow()

    private fun isStartupScreen(): Boolean =
        _state.value is AttendantScreenState.Loading || _state.value is AttendantScreenState.Offline

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    private val _geoNotice = MutableStateFlow<String?>(null)
    val geoNotice: StateFlow<String?> = _geoNotice.asStateFlow()

    private val _isBusy = MutableStateFlow(false)
    val isBusy: StateFlow<Boolean> = _isBusy.asStateFlow()

    private var attendantId: String? = null
    private var authToken: String? = null
    private var outsideDropoffConfirmed: Pair<String, String>? = null

    private val _notifications = MutableStateFlow<List<ParentNotification>>(emptyList())
    val notifications: StateFlow<List<ParentNotification>> = _notifications.asStateFlow()

    private val _hasUnseenNotifications = MutableStateFlow(false)
    val hasUnseenNotifications: StateFlow<Boolean> = _hasUnseenNotifications.asStateFlow()

    init {
        viewModelScope.launch {
            // Clears the geo notice whenever the screen leaves round attendance, so a stale notice
            // never reappears on another screen.
            _state.collect { state ->
                if (state !is AttendantScreenState.RoundAttendance) {
                    _geoNotice.value = null
                }
            }
        }
        // أول قيمة هي الجلسة الحالية؛ أي تغيير بعدها يعني أن الجلسة استُبدلت
        viewModelScope.launch {
            var first = true
            sessionManager.sessionKeyFlow(AppRole.ATTENDANT).collect {
                if (first) {
                    first = false
                } else {
                    // Any emission after the first is a different session key, so this session is
                    // ended as replaced elsewhere.
                    endSession(true)
                }
            }
        }
    }

    private val _logoutCheck = MutableStateFlow<Int?>(null)
    val logoutCheck: StateFlow<Int?> = _logoutCheck.asStateFlow()

    private fun checkUnseenNotifications() {
        val id = attendantId
        val token = authToken
        // Needs both values from a logged-in session; otherwise it does nothing.
        if (id == null || token == null) return
        viewModelScope.launch {
            try {
                // Without a server URL it returns quietly, and the flag keeps its previous value.
                val url = sessionManager.getServerUrl() ?: return@launch
                val r = api.getAttendantNotifications(url, AttendantNotificationsRequest(attendantId = id, token = token))
                val list = r.notifications ?: emptyList()

                if (list.isNotEmpty()) {
                    val lastSeen = sessionManager.getAttendantLastSeenNotifAt()
                    var unseen = false
                    // No stored last-seen value means nothing was ever viewed, so any notification
                    // counts as unseen.
                    if (lastSeen == null) {
                        unseen = true
                    } else {
                        // Takes the last entry as the newest, so this relies on the list being in
                        // ascending createdAt order.
                        val maxCreated = list.last().createdAt
                        if (maxCreated > lastSeen) {
                            unseen = true
                        }
                    }
                    _hasUnseenNotifications.value = unseen
                } else {
                    // An empty list clears the flag even if it was set before.
                    _hasUnseenNotifications.value = false
                }
            } catch (_: Exception) {}
        }
    }

    /** آخر موقع معروف للجهاز، أو null إن تعذّر. */
    @SuppressLint("MissingPermission")
    private suspend fun deviceLastLocation(): Location? =
        suspendCancellableCoroutine { cont ->
            val c = LocationServices.getFusedLocationProviderClient(appContext).lastLocation
            // lastLocation can succeed with a null location when no fix is cached, so callers get
            // null in that case as well as on failure.
            c.addOnSuccessListener { location -> cont.resume(location) }
             .addOnFailureListener { cont.resume(null) }
        }

    private fun endSession(replacedElsewhere: Boolean) {
        // Runs in viewModelScope, so the work stops if the view model is cleared.
        viewModelScope.launch { endSessionWork(replacedElsewhere) }
    }

    /** ينهي التتبّع الخاص. يحرس نفسه: لا يُنهي إلا الرحلة الخاصة النشطة حالياً. */
    private fun finishSpecialTracking(specialTripId: String) {
        // This check runs before launching, so a call for a trip that isn't the active special
        // trip is a no-op.
        if (AttendantLocationTrackingService.activeSpecialTripId(appContext) != specialTripId) return
        viewModelScope.launch {
            AttendantLocationTrackingService.finish(
                appContext, api, sessionManager,
                AttendantLocationTrackingService.TrackTarget.special(specialTripId),
            )
        }
    }

    /**
     * Known server codes get specific messages; null or unknown codes fall through to the generic
     * one.
     */
    private fun loginErrorMessage(code: String?): String = when (code) {
        "attendant_inactive" ->
            "\u0647\u0630\u0627 \u0627\u0644\u062d\u0633\u0627\u0628 \u0645\u0648\u0642\u0648\u0641 \u2014 \u062a\u0648\u0627\u0635\u0644\u064a \u0645\u0639 \u0625\u062f\u0627\u0631\u0629 \u0627\u0644\u0645\u062f\u0631\u0633\u0629"
        "invalid_credentials" ->
            "\u0627\u0633\u0645 \u0627\u0644\u0645\u0633\u062a\u062e\u062f\u0645 \u0623\u0648 \u0643\u0644\u0645\u0629 \u0627\u0644\u0645\u0631\u0648\u0631 \u063a\u064a\u0631 \u0635\u062d\u064a\u062d\u0629"
        "too_many_attempts" ->
            "\u0645\u062d\u0627\u0648\u0644\u0627\u062a \u0643\u062b\u064a\u0631\u0629 \u062e\u0627\u0637\u0626\u0629 \u2014 \u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649 \u0628\u0639\u062f 15 \u062f\u0642\u064a\u0642\u0629"
        "subscription_expired" ->
            "\u0627\u0646\u062a\u0647\u0649 \u0627\u0634\u062a\u0631\u0627\u0643 \u0627\u0644\u0645\u062f\u0631\u0633\u0629 \u2014 \u062a\u0648\u0627\u0635\u0644\u064a \u0645\u0639 \u0625\u062f\u0627\u0631\u0629 \u0627\u0644\u0645\u062f\u0631\u0633\u0629"
        else -> "\u062a\u0639\u0630\u0631 \u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062f\u062e\u0648\u0644"
    }

    /** يبقى الصعود مفتوحاً ما دام في القائمة طالب لم يُسجَّل صعوده أو غيابه. */
    private fun pickupPhaseOpen(attendance: AttendantScreenState.RoundAttendance): Boolean {
        // Only a status of "pending" blocks. For example, 3 pending out of 10 returns true, and
        // the message shows 3.
        val pending = attendance.roster.count { it.pickupStatus == "pending" }
        if (pending > 0) {
            // This side effect happens only when the phase is still open.
            _errorMessage.value =
                "\u064a\u062c\u0628 \u062a\u0633\u062c\u064a\u0644 \u0635\u0639\u0648\u062f \u0623\u0648 \u063a\u064a\u0627\u0628 $pending \u0637\u0627\u0644\u0628 \u0623\u0648\u0644\u0627\u064b\u060c \u062b\u0645 \u064a\u0635\u0628\u062d \u0627\u0644\u0646\u0632\u0648\u0644 \u0645\u062a\u0627\u062d\u0627\u064b"
        }
        return pending > 0
    }
}
