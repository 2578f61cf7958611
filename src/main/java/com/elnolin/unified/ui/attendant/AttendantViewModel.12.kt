package com.elnolin.unified.ui.attendant

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.AttendantReleaseRoundRequest
import com.elnolin.unified.data.PendingAttendantActionDao
import com.elnolin.unified.data.RosterStudent
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.service.AttendantLocationTrackingService
import com.elnolin.unified.worker.AttendantActionSync
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * مشرف الحافلة (المرافق): ترك الجولة، ومطابقة طلاب الكشف عبر الملصق (NFC) أو QR.
 */
class AttendantViewModel(
    private val appContext: Context,
    private val api: ApiService,
    private val sessionManager: SessionManager,
    private val pendingActionDao: PendingAttendantActionDao,
    private val actionSync: AttendantActionSync,
) : ViewModel() {

    private val _state = MutableStateFlow<AttendantScreenState>(AttendantScreenState.Loading)

    private val _errorMessage = MutableStateFlow<String?>(null)
    private val _geoNotice = MutableStateFlow<String?>(null)
    private val _isBusy = MutableStateFlow(false)

    private var attendantId: String? = null
    private var authToken: String? = null

    private var outsideDropoffConfirmed: rb.g_2? = null

    fun releaseRound() {
        // This is a no-op unless a round's attendance is open and the id and token are both known.
        val attendance = _state.value as? AttendantScreenState.RoundAttendance ?: return
        val aid = attendantId ?: return
        val tok = authToken ?: return
        viewModelScope.launch {
            val ownerKey = sessionManager.attendantOwnerKey().orEmpty()
            // لا نترك الكشف قبل تفريغ الإجراءات المعلّقة
            if (pendingActionDao.count(ownerKey) > 0) {
                runCatching { actionSync.drain() }
                // drain() failures are swallowed, so the count is read again; release goes ahead
                // only if nothing for this owner key is still pending afterwards.
                if (pendingActionDao.count(ownerKey) > 0) {
                    _errorMessage.value =
                        "هناك تحديثات لا تزال تُرفع إلى الخادم — يرجى الانتظار قليلًا والمحاولة مرة أخرى"
                    return@launch
                }
            }
            // Busy is raised only after the pending check, so the early return above never leaves
            // it set.
            _isBusy.value = true
            try {
                // A missing server URL returns from inside try, so finally still clears busy.
                val base = sessionManager.getServerUrl() ?: return@launch
                val res = api.attendantReleaseRound(
                    base,
                    AttendantReleaseRoundRequest(
                        attendantId = aid,
                        authToken = tok,
                        roundInstanceId = attendance.roundInstanceId,
                    ),
                )
                when {
                    res.ok -> {
                        AttendantLocationTrackingService.stopIfCurrent(
                            appContext,
                            AttendantLocationTrackingService.TrackTarget.round(attendance.roundInstanceId),
                        )
                        // This confirmation belongs to the released round and must not carry over
                        // to the next one.
                        outsideDropoffConfirmed = null
                        _geoNotice.value = null
                        loadOpenRounds()
                    }
                    res.error == "unauthorized" -> endSession(false)
                    // Tracking stops only if it still targets this round, because the round
                    // belongs to another attendant. The list is then reloaded.
                    res.error == "round_taken" -> {
                        AttendantLocationTrackingService.stopIfCurrent(
                            appContext,
                            AttendantLocationTrackingService.TrackTarget.round(attendance.roundInstanceId),
                        )
                        _errorMessage.value = "هذه الجولة تابعة لمرافقة أخرى"
                        loadOpenRounds()
                    }
                    else -> _errorMessage.value = when (res.error) {
                        "not_found" -> "تعذر تحديد الجولة"
                        "round_ended" -> "السائق أنهى الجولة — لا يمكن ترك الكشف"
                        "has_marks" -> "لا يمكن ترك الكشف بعد تسجيل صعود أو نزول"
                        "checklist_closed" -> "الكشف مُغلق — لا يمكن تركه"
                        else -> "تعذر ترك الكشف، حاولي مرة أخرى"
                    }
                }
            } catch (e: Exception) {
                _errorMessage.value = "تعذر الاتصال بالخادم: ${e.message}"
            } finally {
                _isBusy.value = false
            }
        }
    }

    fun retryConnection() {
        // Loading is shown first so the old screen does not stay visible while rounds reload.
        _state.value = AttendantScreenState.Loading
        loadOpenRounds()
    }

    /**
     * This returns null when no round attendance is open or no student has this uid.
     */
    fun rosterStudentByNfc(uid: String): RosterStudent? =
        (_state.value as? AttendantScreenState.RoundAttendance)?.roster?.rosterStudentByNfc(uid)

    /** رمز QR يطابق `qrCode` طالب في الكشف. */
    fun rosterStudentByQr(qrCode: String): RosterStudent? =
        (_state.value as? AttendantScreenState.RoundAttendance)?.roster?.firstOrNull { it.qrCode == qrCode }

}
