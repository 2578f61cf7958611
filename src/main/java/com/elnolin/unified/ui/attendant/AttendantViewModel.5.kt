package com.elnolin.unified.ui.attendant

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.AttendantClearNotificationsRequest
import com.elnolin.unified.data.BoardUnscheduledStudentRequest
import com.elnolin.unified.data.RosterStudent
import com.elnolin.unified.data.SessionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AttendantViewModel : ViewModel() {

    private var attendantId: String? = null
    private var authToken: String? = null
    private val api = ApiService.create()
    private val sessionManager = SessionManager.get()

    private val _state = MutableStateFlow<AttendantScreenState>(AttendantScreenState.Loading)
    private val _errorMessage = MutableStateFlow<String?>(null)
    private val _geoNotice = MutableStateFlow<String?>(null)
    private val _logoutCheck = MutableStateFlow<Boolean?>(null)

    // -----------------------------------------------------------------------
    // Roster actions
    // -----------------------------------------------------------------------

    /**
     * Boards a student who is not on the round's roster, identified by QR code or NFC uid.
     * [onResult] receives the message to show to the attendant.
     */
    fun boardUnscheduledStudent(qrCode: String?, onResult: (String) -> Unit, nfcUid: String?) {
        // Nothing happens unless a round's attendance screen is showing and both the attendant id
        // and the token are set. In that case onResult is never called.
        val current = _state.value as? AttendantScreenState.RoundAttendance ?: return
        val attId = attendantId ?: return
        val tok = authToken ?: return
        // The job is tied to viewModelScope, so clearing the ViewModel cancels it and onResult may
        // never be called.
        viewModelScope.launch {
            try {
                // A missing server URL also ends the call without calling onResult.
                val url = sessionManager.getServerUrl() ?: return@launch
                val response = api.attendantBoardUnscheduledStudent(
                    url,
                    BoardUnscheduledStudentRequest(
                        attendantId = attId,
                        token = tok,
                        roundInstanceId = current.roundInstanceId,
                        qrCode = qrCode,
                        nfcUid = nfcUid,
                    ),
                )
                // A reply missing the student id or name counts as a failure even when ok is true.
                // Error codes not listed here get the generic message.
                if (!response.ok || response.studentId == null || response.studentName == null) {
                    onResult(
                        when (response.error) {
                            "qr_not_found" -> "\u0627\u0644\u0631\u0645\u0632 \u063a\u064a\u0631 \u0645\u0639\u0631\u0648\u0641 \u2014 \u0644\u064a\u0633 \u0637\u0627\u0644\u0628\u064b\u0627 \u0645\u0633\u062c\u064e\u0651\u0644\u064b\u0627 \u0641\u064a \u0647\u0630\u0647 \u0627\u0644\u0645\u062f\u0631\u0633\u0629"
                            "round_ended" -> "\u0627\u0644\u0633\u0627\u0626\u0642 \u0623\u0646\u0647\u0649 \u0627\u0644\u062c\u0648\u0644\u0629 \u2014 \u0644\u0627 \u064a\u0645\u0643\u0646 \u0627\u0644\u062a\u0639\u062f\u064a\u0644 \u0628\u0639\u062f \u0627\u0644\u0622\u0646"
                            "round_taken" -> "\u0647\u0630\u0647 \u0627\u0644\u062c\u0648\u0644\u0629 \u062a\u0627\u0628\u0639\u0629 \u0644\u0645\u0631\u0627\u0641\u0642\u0629 \u0623\u062e\u0631\u0649"
                            "nfc_not_found" -> "\u0628\u0637\u0627\u0642\u0629 \u063a\u064a\u0631 \u0645\u0633\u062c\u0651\u0644\u0629"
                            "round_not_found" -> "\u062a\u0639\u0630\u0631 \u062a\u062d\u062f\u064a\u062f \u0627\u0644\u062c\u0648\u0644\u0629"
                            else -> "\u062a\u0639\u0630\u0631 \u062a\u062d\u0645\u064a\u0644 \u0627\u0644\u0637\u0627\u0644\u0628\u060c \u062a\u0623\u0643\u062f\u064a \u0645\u0646 \u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a \u0648\u062d\u0627\u0648\u0644\u064a \u0645\u062c\u062f\u062f\u0627\u064b"
                        }
                    )
                    return@launch
                }
                // Re-read the state: the round may have changed while the request was running.
                val latest = _state.value as? AttendantScreenState.RoundAttendance ?: return@launch
                // Scanning a student already on the roster adds no second row and leaves that
                // row's status unchanged.
                val alreadyOnRoster = latest.roster.any { it.studentId == response.studentId }
                if (alreadyOnRoster) {
                    // Student is already listed: only refresh the health info if the server sent any.
                    if (response.health != null) {
                        _state.value = latest.copy(
                            roster = latest.roster.map { student ->
                                if (student.studentId == response.studentId) {
                                    student.copy(health = response.health, healthAlert = response.healthAlert)
                                } else {
                                    student
                                }
                            }
                        )
                    }
                } else {
                    // The student is added as already boarded and flagged isExtra. The row keeps
                    // the QR code or NFC uid used for this scan.
                    val extraStudent = RosterStudent(
                        studentId = response.studentId,
                        studentName = response.studentName,
                        status = "boarded",
                        currentPhase = "pending",
                        photoData = response.photoData,
                        qrCode = qrCode,
                        isExtra = true,
                        nfcUid = nfcUid,
                        health = response.health,
                        healthAlert = response.healthAlert,
                    )
                    _state.value = latest.copy(roster = latest.roster + extraStudent)
                }
                // This message is sent for both outcomes, including when the student was already
                // listed.
                onResult(
                    "\u062a\u0645 \u062a\u062d\u0645\u064a\u0644 " + response.studentName +
                        " (\u0635\u0639\u0648\u062f \u0627\u0633\u062a\u062b\u0646\u0627\u0626\u064a \u2014 \u062a\u0645 \u062a\u0628\u0644\u064a\u063a \u0627\u0644\u0625\u062f\u0627\u0631\u0629 \u0648\u0648\u0644\u064a \u0627\u0644\u0623\u0645\u0631)"
                )
            } catch (e: Exception) {
                onResult("\u062a\u0639\u0630\u0631 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u062e\u0627\u062f\u0645: " + e.message)
            }
        }
    }

    fun cancelLogout() {
        // Null means no logout check is pending.
        _logoutCheck.value = null
    }

    fun clearAllNotifications() {
        val id = attendantId ?: return
        val token = authToken ?: return
        viewModelScope.launch {
            try {
                val url = sessionManager.getServerUrl() ?: return@launch
                api.attendantClearNotifications(
                    url,
                    AttendantClearNotificationsRequest(attendantId = id, token = token),
                )
            } catch (e: Exception) {
                // A failed clear still reloads the list below.
            }
            // The list reloads even when the clear request threw. A missing server URL returns
            // earlier and skips the reload.
            loadNotifications()
        }
    }

    fun clearError() {
        _errorMessage.value = null
    }

    fun clearGeoNotice() {
        _geoNotice.value = null
    }
}
