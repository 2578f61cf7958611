package com.elnolin.unified.ui.driver

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.EndRoundRequest
import com.elnolin.unified.data.LocationDao
import com.elnolin.unified.data.SessionManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DriverViewModel(
    application: Application,
    private val apiService: ApiService,
    private val sessionManager: SessionManager,
    private val locationDao: LocationDao,
) : AndroidViewModel(application) {

    companion object {
        private const val STATUS_POLL_INTERVAL_MS = 45_000L
        private const val MIN_BEARING_DISTANCE_METERS = 8f
        private const val MIN_BEARING_SPEED_METERS_PER_SECOND = 0.7f
    }

    private var afterPendingCheck: (() -> Unit)? = null

    private var backlogPollJob: Job? = null
    private var statusPollJob: Job? = null

    private var lastBearingLocation: Location? = null

    private val _state = MutableStateFlow<ShiftState>(ShiftState.Loading)
    private val _actionMessage = MutableStateFlow<String?>(null)
    private val _geoWarning = MutableStateFlow<String?>(null)
    private val _activeRoundRoster = MutableStateFlow<List<Any>>(emptyList())
    private val _roundChecklist = MutableStateFlow<String?>(null)
    private val _roundRoute = MutableStateFlow<Any?>(null)
    private val _liveBearing = MutableStateFlow<Float?>(null)
    private val _locationBacklogWarning = MutableStateFlow<String?>(null)
    private val _logoutCheck = MutableStateFlow<Any?>(null)

    private fun startStatusPolling() {
        // The null check makes repeated calls a no-op, so only one poll loop and one collector run
        // until stopStatusPolling resets the job.
        if (statusPollJob != null) return
        statusPollJob = viewModelScope.launch {
            // This is a child of the poll job, so cancelling statusPollJob also stops this
            // collector.
            launch { sessionManager.shiftDeclaredFlow.collect { declared -> if (declared) { loadMyRounds(); onAnnounceShiftPresence() } } }
            // The first server check waits a full interval (45 s) instead of running at once.
            delay(STATUS_POLL_INTERVAL_MS)
            checkServerStatus()
            while (true) {
                val shiftState = _state.value
                // Special trips are refreshed only while on shift with a specialTripId set.
                if (shiftState is ShiftState.OnShift && shiftState.specialTripId != null) { loadSpecialTrips() }
                delay(STATUS_POLL_INTERVAL_MS)
                checkServerStatus()
            }
        }
    }

    private fun updateLiveBearing(location: Location) {
        // Keep the last computed bearing when nearly stationary.
        if (location.hasSpeed() && location.speed < MIN_BEARING_SPEED_METERS_PER_SECOND) {
            // The fix is still stored, so later fixes measure distance from where the vehicle
            // stopped.
            lastBearingLocation = location
            return
        }
        val bearing = when {
            // A reported bearing of exactly 0 counts as absent and falls back to the computed one.
            location.hasBearing() && location.bearing != 0f -> location.bearing
            else -> {
                val previous = lastBearingLocation
                // Needs at least 8 m from the previous fix. With no previous fix or a shorter hop,
                // no bearing is derived.
                if (previous == null || previous.distanceTo(location) < MIN_BEARING_DISTANCE_METERS) {
                    null
                } else {
                    previous.bearingTo(location)
                }
            }
        }
        // A null result leaves the last published bearing in place.
        if (bearing != null) {
            _liveBearing.value = bearing
        }
        lastBearingLocation = location
    }

    private fun stopBacklogPolling() {
        backlogPollJob?.cancel()
        backlogPollJob = null
        _locationBacklogWarning.value = null
    }

    private fun stopStatusPolling() {
        statusPollJob?.cancel()
        statusPollJob = null
    }

    fun cancelLogout() {
        afterPendingCheck = null
        _logoutCheck.value = null
    }

    fun clearActionMessage() {
        _actionMessage.value = null
    }

    fun clearGeoWarning() {
        _geoWarning.value = null
    }

    fun clearStuckLocalLocationData() {
        viewModelScope.launch {
            locationDao.clearAll()
            _actionMessage.value = "تم تنظيف بيانات الموقع العالقة محلياً بالهاتف"
        }
    }

    fun dismissError() {
        // Only acts in the Error state, where it restores the saved fallback state.
        val error = _state.value as? ShiftState.Error ?: return
        _state.value = error.fallback
    }

    fun endRound() {
        val current = _state.value as? ShiftState.OnShift ?: return
        val roundId = current.activeRoundId ?: return
        viewModelScope.launch {
            val driverId = sessionManager.getDriverId()
            val token = sessionManager.getDriverToken()
            val server = sessionManager.getServerUrl()
            // Missing credentials or a blank server end the call silently, with no message.
            if (driverId == null || token == null || server.isNullOrBlank()) return@launch
            val location = getLastKnownLocationOrNull()
            try {
                val resp = apiService.endRound(
                    server,
                    EndRoundRequest(
                        driver_id = driverId,
                        driver_token = token,
                        round_id = roundId,
                        latitude = location?.latitude,
                        longitude = location?.longitude
                    )
                )
                if (resp.error != null) {
                    // This error code marks the checklist as open. Any other error gets the
                    // generic message.
                    if (resp.error == "attendant_checklist_not_closed") {
                        _roundChecklist.value = "open"
                        _actionMessage.value = "لا يمكن إنهاء الجولة الآن — لم تُغلق المرافقة كشف الحضور بعد. تم تنبيهها الآن، وسيصلك إشعار فور انتهائها."
                    } else {
                        _actionMessage.value = "تعذر إنهاء الجولة، حاول مجدداً"
                    }
                    return@launch
                }
                // Local round state is cleared only after the server accepts. On an error or
                // exception, activeRoundId stays set so ending can be retried.
                sessionManager.setDriverActiveRound(null)
                _state.value = current.copy(activeRoundId = null)
                _actionMessage.value = "انتهت الجولة"
                _activeRoundRoster.value = emptyList()
                _roundChecklist.value = null
                _roundRoute.value = null
                loadMyRounds()
            } catch (_: Exception) {
                _actionMessage.value = "تعذر إنهاء الجولة، تأكد من الإنترنت"
            }
        }
    }

}
