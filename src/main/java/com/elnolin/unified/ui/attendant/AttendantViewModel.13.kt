package com.elnolin.unified.ui.attendant

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.data.SetRoundRosterOrderRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AttendantViewModel(
    private val api: ApiService,
    private val sessionManager: SessionManager,
) : ViewModel() {
    var attendantId: String? = null
        private set
    private var authToken: String? = null

    private val _state = MutableStateFlow<AttendantScreenState>(AttendantScreenState.Loading)
    private val _errorMessage = MutableStateFlow<String?>(null)
    private val _isBusy = MutableStateFlow(false)

    val state: StateFlow<AttendantScreenState> = _state.asStateFlow()
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()
    val isBusy: StateFlow<Boolean> = _isBusy.asStateFlow()

    sealed interface NfcLookupResult {
        data class Message(val text: String) : NfcLookupResult
        data class OtherRound(val studentName: String) : NfcLookupResult
    }

    fun saveRosterOrder() {
        // Without a signed-in attendant and token the save is skipped without telling the user.
        val aid = attendantId ?: return
        val token = authToken ?: return
        // The roster order is captured at call time, so reorders made while the request runs are
        // not included in this save.
        val attendance = _state.value as? AttendantScreenState.RoundAttendance ?: return
        viewModelScope.launch {
            _isBusy.value = true
            try {
                // A missing server URL ends quietly with no error message; finally still clears
                // the busy flag.
                val base = sessionManager.getServerUrl() ?: return@launch
                val response = api.setRoundRosterOrder(base, SetRoundRosterOrderRequest(
                    attendantId = aid,
                    authToken = token,
                    roundInstanceId = attendance.roundInstanceId,
                    studentIds = attendance.roster.map { it.studentId },
                ))
                response.error?.let {
                    // Only round_taken and route_locked get specific messages; any other error
                    // code falls through to the generic retry text.
                    _errorMessage.value = when (it) {
                        "round_taken" -> "هذه الجولة تابعة لمرافقة أخرى"
                        "route_locked" -> "الترتيب معتمد من الإدارة ولا يمكن تغييره"
                        else -> "تعذر حفظ الترتيب — حاول مرة أخرى"
                    }
                }
            } catch (e: Exception) {
                _errorMessage.value = "تعذر الاتصال بالخادم: ${e.message}"
            } finally {
                _isBusy.value = false
            }
        }
    }

    /**
     * Toggle student's dropped_off checklist for the dropoff round.
     * Ignored while the pickup phase is open.
     */
    fun setDropoffStatus(studentId: String) {
        val attendance = _state.value as? AttendantScreenState.RoundAttendance ?: return
        if (pickupPhaseOpen(attendance)) return
        viewModelScope.launch { dropoffStatusUpdate(attendance, this@AttendantViewModel, studentId) }
    }

    /**
     * Set a student's pickup checklist status.
     * Refused once the student has been dropped off.
     */
    fun setPickupStatus(studentId: String, status: String) {
        val attendance = _state.value as? AttendantScreenState.RoundAttendance ?: return
        val entry = attendance.roster.find { it.studentId == studentId } ?: return
        // Pickup status is locked once the student is dropped off, so the two checklists cannot
        // contradict each other.
        if (entry.dropoffStatus == "dropped_off") {
            _errorMessage.value = "الطالب نزل فعلًا — لا يمكن تغيير حالة الصعود بعد ذلك"
            return
        }
        viewModelScope.launch { pickupStatusUpdate(attendance, this@AttendantViewModel, studentId, status) }
    }

    /** Set the attendant's checklist status for one special-stop student. */
    fun setSpecialStatus(studentId: Int, status: String) {
        val current = _state.value as? AttendantScreenState.SpecialStop ?: return
        // Optimistic local update
        val updated = current.data.roster.map {
            if (it.studentId == studentId) it.copy(status = status) else it
        }
        _state.value = current.copy(data = current.data.copy(roster = updated))
        viewModelScope.launch {
            try {
                val base = sessionManager.getServerUrl() ?: return@launch
                val resp = api.specialTripAction(base, specialRequest(
                    "setSpecialTripChecklistStatus",
                    stopId = current.data.stopId, studentId = studentId, status = status,
                ))
                // On a server refusal the optimistic roster stays until the reload replaces it;
                // with no specialTripId it is never corrected here.
                if (!resp.ok) {
                    _errorMessage.value = specialErrorText(resp.error)
                    // Reload to reconcile with server truth.
                    current.data.specialTripId?.let { openSpecialTrip(it) }
                }
            } catch (_: Exception) {
                _errorMessage.value = "لا يوجد اتصال — لم يُحفظ التعديل، حاولي مجدداً"
                // Revert to the roster from before the change.
                (_state.value as? AttendantScreenState.SpecialStop)?.let {
                    // Only the roster is restored, into whatever special-stop state is current by
                    // then, so other fields loaded since are kept; if the screen has left the
                    // special stop, nothing is reverted.
                    _state.value = it.copy(data = it.data.copy(roster = current.data.roster))
                }
            }
        }
    }

}
