package com.elnolin.unified.ui.attendant

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.CloseChecklistRequest
import com.elnolin.unified.data.PendingAttendantActionDao
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.service.AttendantLocationTrackingService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Drives the attendant screen and reports failures through _errorMessage, which also carries the
 * warning shown after a successful close.
 */
class AttendantViewModel(
    private val appContext: Context,
    private val api: ApiService,
    private val sessionManager: SessionManager,
    private val pendingActionDao: PendingAttendantActionDao,
) : ViewModel() {
    private var attendantId: String? = null
    private var authToken: String? = null

    private val _state = MutableStateFlow<AttendantScreenState?>(null)
    private val _errorMessage = MutableStateFlow<String?>(null)
    private val _isBusy = MutableStateFlow(false)

    /**
     * Does nothing unless the screen shows a round checklist and both the attendant id and auth
     * token are set.
     */
    fun closeChecklist() {
        val current = _state.value as? AttendantScreenState.RoundAttendance ?: return
        val id = attendantId
        val token = authToken
        if (id == null || token == null) return
        viewModelScope.launch {
            // Closing is refused while offline actions are still waiting to be uploaded.
            val pending = pendingActionDao.count(sessionManager.attendantOwnerKey() ?: "")
            // A sync is started but this attempt still stops, so the user has to retry once the
            // queue drains.
            if (pending > 0) {
                syncNow()
                _errorMessage.value = "هناك تحديثات لا تزال تُرفع إلى الخادم — يرجى الانتظار قليلًا والمحاولة مرة أخرى"
                return@launch
            }
            _isBusy.value = true
            try {
                // A return here still runs the finally block, so _isBusy is reset.
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                // The flush is capped at 10 seconds; on timeout the result is dropped and closing
                // goes ahead anyway.
                withTimeoutOrNull(10000L) {
                    sessionManager.flushAttendantMarkings(api, current.roundInstanceId)
                }
                val response = api.closeChecklist(serverUrl, CloseChecklistRequest(
                    instanceId     = id,
                    authToken      = token,
                    roundInstanceId = current.roundInstanceId,
                ))
                if (response.ok) {
                    // Tracking stops only if the service is following this round.
                    AttendantLocationTrackingService.stopIfCurrent(
                        appContext,
                        AttendantLocationTrackingService.TrackTarget.round(current.roundInstanceId),
                    )
                    val missingStudentsCount = response.missingStudentsCount
                    // The close has already succeeded, so a positive count is shown as a warning
                    // and the rounds still reload.
                    if (missingStudentsCount > 0) {
                        _errorMessage.value = "تم إغلاق الكشف — تنبيه: $missingStudentsCount طالب صعد ولم يُسجَّل نزوله"
                    }
                    loadOpenRounds()
                } else {
                    _errorMessage.value = when (response.error) {
                        "roster_incomplete" -> "هناك طلاب لم يُسجَّل صعودهم بعد — يرجى إتمام القائمة أولًا"
                        "round_taken" -> "هذه الجولة تابعة لمرافقة أخرى"
                        else -> "تعذر إغلاق الكشف"
                    }
                }
            } catch (e: Exception) {
                _errorMessage.value = "تعذر الاتصال بالخادم: ${e.message}"
            } finally {
                _isBusy.value = false
            }
        }
    }

    fun closeSpecialStop() {
        val current = _state.value as? AttendantScreenState.SpecialStop ?: return
        viewModelScope.launch {
            _isBusy.value = true
            try {
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                val request = specialRequest(
                    "closeSpecialTripStopChecklist",
                    stopId = current.data.stopId,
                )
                val response = api.specialTripAction(serverUrl, request)
                if (!response.ok) {
                    // Only "students_not_back" uses the count in its message; other errors go
                    // through specialErrorText.
                    _errorMessage.value = if (response.error == "students_not_back")
                        "هناك ${response.count} طالب نزلوا ولم يعودوا إلى الباص — سجّلي \"غادر\" أو \"خرج من الرحلة\" لكل منهم"
                    else specialErrorText(response.error)
                    return@launch
                }
                // Without a special trip id the close still stands but the screen is not reloaded.
                val specialTripId = current.data.specialTripId ?: return@launch
                openSpecialTrip(specialTripId)
            } catch (e: Exception) {
                _errorMessage.value = "تعذر الاتصال بالخادم: ${e.message}"
            } finally {
                _isBusy.value = false
            }
        }
    }

}
