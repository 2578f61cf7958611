package com.elnolin.unified.ui.attendant

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.service.AttendantLocationTrackingService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AttendantViewModel(
    private val appContext: Context,
    private val api: ApiService,
    private val sessionManager: SessionManager
) : ViewModel() {

    private var attendantId: String? = null
    private var authToken: String? = null

    private val _state = MutableStateFlow<AttendantScreenState>(AttendantScreenState.Loading)
    private val _errorMessage = MutableStateFlow<String?>(null)
    private val _isBusy = MutableStateFlow(false)

    /** True when every student has boarded and the scanned one is boarded but not yet dropped off. */
    fun qrWouldRecordDropoff(qrCode: String): Boolean {
        // Returns false outside round attendance or when the code matches no student.
        val attendance = _state.value as? AttendantScreenState.RoundAttendance      ?: return false
        val student = attendance.roster.find { it.qrCode == qrCode } ?: return false
        val boardingPending = attendance.roster.any { it.pickupStatus == "pending" }
        return !boardingPending && student.dropoffStatus != "dropped_off" &&
            student.pickupStatus == "boarded"
    }

    fun openSpecialTrip(specialTripId: String) {
        // Returns without touching the busy flag when the session ids are missing.
        if (attendantId == null || authToken == null) return
        viewModelScope.launch {
            _isBusy.value = true
            try {
                // Returning here still runs the finally block, so the busy flag is always cleared.
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                val response = api.openSpecialTripStop(
                    serverUrl,
                    specialRequest("openSpecialTripStopChecklist", specialTripId)
                )
                if (response.error != null) {
                    if (response.error == "unauthorized") {
                        // Ends the session and skips the reload of open rounds.
                        endSession(false)
                        return@launch
                    }
                    if (response.error == "all_stops_already_closed") {
                        finishSpecialTracking(specialTripId)
                        _errorMessage.value =
                            "اكتمل كشف الرحلة — يستطيع السائق إنهاء الرحلة"
                        loadOpenRounds()
                        return@launch
                    }
                    if (
                        response.error == "special_trip_not_open" ||
                        response.error == "special_trip_taken" ||
                        response.error == "not_found"
                    ) {
                        // These three errors stop tracking for this trip. Any other error leaves
                        // tracking running and only shows the message.
                        finishSpecialTracking(specialTripId)
                    }
                    _errorMessage.value = specialErrorText(response.error)
                    loadOpenRounds()
                    return@launch
                }
                _state.value = AttendantScreenState.SpecialStop(response)
                // Falls back to the requested id when the response's id is null or blank.
                val tripId = response.specialTripId?.takeIf { it.isNotBlank() } ?: specialTripId
                // Starts tracking only when the service isn't already on this trip, so reopening
                // the same trip won't restart it.
                if (AttendantLocationTrackingService.activeSpecialTripId(appContext) != tripId) {
                    // A failure to start tracking is swallowed, so the checklist stays shown.
                    try {
                        AttendantLocationTrackingService.startSpecialTrip(appContext, tripId)
                    } catch (_: Exception) {
                    }
                }
            } catch (e: Exception) {
                _errorMessage.value = "تعذر الاتصال بالخادم: ${e.message}"
            } finally {
                _isBusy.value = false
            }
        }
    }
}
