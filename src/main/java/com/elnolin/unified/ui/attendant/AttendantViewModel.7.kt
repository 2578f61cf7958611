package com.elnolin.unified.ui.attendant

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.AttendantDeleteNotificationRequest
import com.elnolin.unified.data.LinkNfcRequest
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.service.AttendantLocationTrackingService
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AttendantViewModel(
    private val api: ApiService,
    private val sessionManager: SessionManager,
) : ViewModel() {

    private val _state = MutableStateFlow<AttendantScreenState>(AttendantScreenState.Login)
    val state: StateFlow<AttendantScreenState> = _state
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage
    private val _geoNotice = MutableStateFlow<String?>(null)
    val geoNotice: StateFlow<String?> = _geoNotice
    private val _isBusy = MutableStateFlow(false)
    val isBusy: StateFlow<Boolean> = _isBusy
    private val _notifications = MutableStateFlow<List<AttendantNotification>>(emptyList())
    val notifications: StateFlow<List<AttendantNotification>> = _notifications
    private val _hasUnseenNotifications = MutableStateFlow(false)
    val hasUnseenNotifications: StateFlow<Boolean> = _hasUnseenNotifications
    // Round instance id paired with the time the attendant confirmed a dropoff outside the school fence.
    private var outsideDropoffConfirmed: Pair<String, Long>? = null
    private val _logoutCheck = MutableStateFlow<LogoutCheckResult?>(null)
    val logoutCheck: StateFlow<LogoutCheckResult?> = _logoutCheck
    /**
     * Does nothing unless a round is being shown. A later call replaces the earlier round and
     * time.
     */
    fun confirmOutsideDropoff() {
        val attendanceState = _state.value as? AttendantScreenState.RoundAttendance ?: return
        outsideDropoffConfirmed = Pair(attendanceState.roundInstanceId, System.currentTimeMillis())
    }

    /**
     * A failed delete is ignored, and the list is reloaded either way so it matches the server.
     */
    fun deleteNotification(notificationId: Int) {
        val attendantId = this.attendantId ?: return
        val authToken = this.authToken ?: return
        viewModelScope.launch {
            try {
                val url = sessionManager.getServerUrl() ?: return@launch
                api.attendantDeleteNotification(url, AttendantDeleteNotificationRequest(attendantId = attendantId, authToken = authToken, notificationId = notificationId))
            } catch (_: Exception) {
            }
            loadNotifications()
        }
    }

    private var attendantId: String? = null
    private var authToken: String? = null

    /**
     * Always false outside round attendance.
     */
    fun isQrOnCurrentRoster(qrCode: String): Boolean {
        val current = _state.value as? AttendantScreenState.RoundAttendance ?: return false
        return current.roster.any { it.qrCode == qrCode }
    }

    /**
     * An empty roster is never dropoff phase. A single "pending" pickup keeps the round in pickup
     * phase.
     */
    fun isDropoffPhase(): Boolean {
        val current = _state.value as? AttendantScreenState.RoundAttendance ?: return false
        return current.roster.isNotEmpty() && current.roster.none { it.pickupStatus == "pending" }
    }

    fun linkNfc(studentId: String, nfcUid: String?, onResult: (String) -> Unit) {
        val current = _state.value as? AttendantScreenState.RoundAttendance ?: return
        val aid = attendantId ?: return
        val auth = authToken ?: return
        // This name is empty if the student is not on the current roster.
        val studentName = current.roster.firstOrNull { it.studentId == studentId }?.studentName
            .orEmpty()
        viewModelScope.launch {
            try {
                val url = sessionManager.getServerUrl() ?: return@launch
                val resp = api.attendantLinkNfc(
                    url,
                    LinkNfcRequest(
                        attendantId = aid,
                        authToken = auth,
                        roundInstanceId = current.roundInstanceId,
                        studentId = studentId,
                        nfcUid = nfcUid
                    )
                )
                if (resp.ok) {
                    // Re-read the (possibly changed) current state so we don't clobber a newer roster.
                    val latest = _state.value as? AttendantScreenState.RoundAttendance
                    // The response may arrive after the round changed, so the roster is only
                    // patched when the same round is still shown.
                    if (latest != null && latest.roundInstanceId == current.roundInstanceId) {
                        val newRoster = latest.roster.map { s ->
                            when {
                                // This stores the UID the server returned, not the one requested.
                                // Passing a null nfcUid unlinks the card.
                                s.studentId == studentId -> s.copy(nfcUid = resp.nfcUid)
                                // a moved UID frees the previous holder — clear their badge locally
                                resp.nfcUid != null && s.nfcUid == resp.nfcUid -> s.copy(nfcUid = null)
                                else -> s
                            }
                        }
                        _state.value = latest.copy(roster = newRoster)
                    }
                    onResult(
                        if (nfcUid == null) "تم فك ربط بطاقة $studentName"
                        else "تم ربط البطاقة بـ$studentName"
                    )
                } else {
                    // Server error codes map to user-facing messages. Any unknown code gets the
                    // generic retry message.
                    val msg = when (resp.error) {
                        "nfc_in_use" -> "البطاقة مرتبطة بالطالب ${resp.otherStudentName ?: "آخر"} — تواصلي مع الإدارة لنقلها"
                        "invalid_uid" -> "رقم البطاقة غير صالح"
                        "round_taken" -> "هذه الجولة تابعة لمرافقة أخرى"
                        "not_in_this_round" -> "الطالب ليس من كشف هذه الجولة"
                        else -> "تعذّر ربط البطاقة — حاولي مرة أخرى"
                    }
                    onResult(msg)
                }
            } catch (e: IOException) {
                onResult("ربط البطاقة يحتاج اتصالاً بالإنترنت")
            } catch (e: Exception) {
                onResult("تعذّر ربط البطاقة — حاولي مرة أخرى")
            }
        }
    }

    /**
     * Returns null outside attendance or when the round has no school fence. A confirmation saved
     * for another round is passed on as null.
     */
    fun dropoffOutsideDistance(checkMissedImWithdrawnCase: Boolean): Int? {
        val attendanceState = _state.value as? AttendantScreenState.RoundAttendance ?: return null
        val fence = attendanceState.schoolFence ?: return null
        // A confirmation only counts for the round it was given in.
        val confirmedAtMillis = outsideDropoffConfirmed?.takeIf { it.first == attendanceState.roundInstanceId }?.second
        return DropoffFenceLogic.distanceToAsk(
            schoolLat = fence.lat,
            schoolLng = fence.lng,
            radiusM = fence.radiusM,
            fix = AttendantLocationTrackingService.lastFix,
            nowMillis = System.currentTimeMillis(),
            pickupPhaseDone = checkMissedImWithdrawnCase,
            outsideConfirmedAtMillis = confirmedAtMillis,
        )
    }

    /**
     * The pending logout check is cleared before the session ends, so it cannot prompt again.
     */
    fun forceLogout() {
        _logoutCheck.value = null
        endSession(true)
    }
}
