package com.elnolin.unified.ui.driver

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.LocationCallback
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.AppRole
import com.elnolin.unified.data.EndInfo
import com.elnolin.unified.data.LocationDao
import com.elnolin.unified.data.MyStatusRequest
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.service.LocationTrackingService
import com.elnolin.unified.worker.PendingShiftEnd
import com.elnolin.unified.worker.SyncWorker
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DriverViewModel(
    application: Application,
    val apiService: ApiService,
    val sessionManager: SessionManager,
    private val locationDao: LocationDao,
) : AndroidViewModel(application) {

    /**
     * Starts as LoggedOut until the session key flow emits a key.
     */
    private val _state = MutableStateFlow<ShiftState>(ShiftState.LoggedOut)
    val state: StateFlow<ShiftState> = _state.asStateFlow()

    private val _lastUsername = MutableStateFlow<String?>(null)
    val lastUsername: StateFlow<String?> = _lastUsername.asStateFlow()

    private val _vehicleId = MutableStateFlow<String?>(null)
    val vehicleId: StateFlow<String?> = _vehicleId.asStateFlow()

    private val _schoolInfo = MutableStateFlow(SchoolInfo())
    val schoolInfo: StateFlow<SchoolInfo> = _schoolInfo.asStateFlow()

    // Message shown on the driver screen; set when the server reports an ended trip or round.
    private val _actionMessage = MutableStateFlow<String?>(null)
    val actionMessage: StateFlow<String?> = _actionMessage.asStateFlow()

    /** Geofence warning taken from [PendingShiftEnd.geoNotice]. */
    private val _geoWarning = MutableStateFlow<String?>(null)
    val geoWarning: StateFlow<String?> = _geoWarning.asStateFlow()

    /** Whether a shift end is pending, derived from the session's pending-end flow. */
    val pendingShiftEnd: StateFlow<Boolean> = sessionManager.driverPendingEndFlow
        .map { it != null }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val _specialTrips = MutableStateFlow<List<String>>(emptyList())
    val specialTrips: StateFlow<List<String>> = _specialTrips.asStateFlow()

    /** The driver's selectable rounds. */
    private val _myRounds = MutableStateFlow<List<String>>(emptyList())
    val myRounds: StateFlow<List<String>> = _myRounds.asStateFlow()

    /** Currently selected round code. */
    private val _selectedRoundCode = MutableStateFlow<String?>(null)
    val selectedRoundCode: StateFlow<String?> = _selectedRoundCode.asStateFlow()

    /** Roster of the active round; empty when there is none. */
    private val _activeRoundRoster = MutableStateFlow<List<String>>(emptyList())
    val activeRoundRoster: StateFlow<List<String>> = _activeRoundRoster.asStateFlow()

    /** Checklist and route of the active round; null when there is none. */
    private val _roundChecklist = MutableStateFlow<String?>(null)
    val roundChecklist: StateFlow<String?> = _roundChecklist.asStateFlow()
    private val _roundRoute = MutableStateFlow<String?>(null)
    val roundRoute: StateFlow<String?> = _roundRoute.asStateFlow()

    // Latest driver location and bearing.
    private val _liveLocation = MutableStateFlow<Location?>(null)
    val liveLocation: StateFlow<Location?> = _liveLocation.asStateFlow()
    private val _liveBearing = MutableStateFlow<Float?>(null)
    val liveBearing: StateFlow<Float?> = _liveBearing.asStateFlow()
    private var liveLocationCallback: LocationCallback? = null
    private var lastBearingLocation: Location? = null

    /** Warning about captured location samples that are still waiting to be uploaded. */
    private val _locationBacklogWarning = MutableStateFlow<String?>(null)
    val locationBacklogWarning: StateFlow<String?> = _locationBacklogWarning.asStateFlow()

    /** Whether the driver screen is currently visible. */
    private var uiVisible: Boolean = true

    private var backlogPollJob: Job? = null
    private var statusPollJob: Job? = null
    private var afterPendingCheck: ((Boolean) -> Unit)? = null

    init {
        // Follow the driver's session key: set up on login, reset everything on logout.
        viewModelScope.launch {
            // A null key on the first emission is only the initial logged-out state, so teardown
            // runs only when a session key goes away after that.
            var firstEmission = true
            sessionManager.sessionKeyFlow(AppRole.DRIVER).collect { key ->
                val wasFirst = firstEmission
                firstEmission = false
                // Only the LoggedOut to Idle step is taken here, so a repeated or changed key
                // never resets an Idle or on-shift state, and the FCM token is registered once per
                // login.
                if (key != null) {
                    if (_state.value is ShiftState.LoggedOut) {
                        _state.value = ShiftState.Idle
                        registerFcmToken()
                    }
                } else if (!wasFirst) {
                    // Logout clears tracking, sync and every per-driver flow, so the next driver
                    // starts from the same defaults as a fresh view model.
                    LocationTrackingService.stop(getApplication())
                    stopLiveLocationUpdates()
                    SyncWorker.enqueueNow(getApplication())
                    _state.value = ShiftState.LoggedOut
                    _actionMessage.value = null
                    _vehicleId.value = null
                    _schoolInfo.value = SchoolInfo()
                    _specialTrips.value = emptyList()
                    _myRounds.value = emptyList()
                    _selectedRoundCode.value = null
                    _activeRoundRoster.value = emptyList()
                    _roundChecklist.value = null
                    _roundRoute.value = null
                    _liveLocation.value = null
                    _liveBearing.value = null
                    _locationBacklogWarning.value = null
                }
            }
        }
        observeShiftEndedElsewhere()

        // Mirror geofence notices of pending shift ends into the warning flow.
        viewModelScope.launch {
            // A null notice clears the warning.
            PendingShiftEnd.geoNotice.collect { notice -> _geoWarning.value = notice?.message }
        }
    }

    private val _logoutCheck = MutableStateFlow<String?>(null)
    val logoutCheck: StateFlow<String?> = _logoutCheck.asStateFlow()

    /**
     * Asks the server for the driver's status while on shift.
     * Returns true when the trip or the active round turned out to be ended and the local state was reset.
     * Returns false otherwise, including when the request fails.
     */
    private suspend fun checkServerStatus(): Boolean {
        // Only an on-shift driver is checked; any other state returns false without a request.
        val onShift = _state.value as? ShiftState.OnShift ?: return false
        val driverId   = sessionManager.getDriverId()
        val sessionKey = sessionManager.getDriverToken()
        val acHost     = sessionManager.getServerUrl()
        // Missing credentials or a blank server URL mean nothing can be confirmed, so no request
        // is sent.
        if (driverId == null || sessionKey == null || acHost == null || acHost.isBlank()) return false

        try {
            val resp = apiService.getMyStatus(
                acHost,
                MyStatusRequest(driverId = driverId, token = sessionKey),
            )
            if (resp.error != null) return false  // can't confirm — keep the current state

            // The trip has ended on the server: tracking, stored trip, round and shift start, and
            // both polls are cleared here so the driver returns to Idle.
            if (!resp.tripActive) {
                LocationTrackingService.stop(getApplication())
                stopLiveLocationUpdates()
                SyncWorker.enqueueNow(getApplication())
                _state.value         = ShiftState.Idle
                sessionManager.setDriverActiveTrip(null)
                sessionManager.setDriverActiveRound(null)
                sessionManager.setDriverShiftStart(null)
                _activeRoundRoster.value = emptyList()
                _roundChecklist.value = null
                _roundRoute.value = null
                // Polling stops because there is no longer a shift to check.
                stopStatusPolling()
                stopBacklogPolling()
                // Trip ends use lastTripEnd with schoolEnded false; round ends use lastRoundEnd
                // with schoolEnded true.
                _actionMessage.value = endMessage(resp.lastTripEnd, schoolEnded = false)
                return true
            }

            // The shift is still on; only react when the active round has ended.
            if (onShift.activeRoundId == null || resp.roundActive) return false

            // Only the round is cleared; copy keeps the other on-shift fields as they are.
            sessionManager.setDriverActiveRound(null)
            _state.value = onShift.copy(activeRoundId = null)
            _activeRoundRoster.value = emptyList()
            _roundChecklist.value = null
            _roundRoute.value = null
            _actionMessage.value = endMessage(resp.lastRoundEnd, schoolEnded = true)
            // Rounds are reloaded so the driver can choose the next one.
            loadMyRounds()
            return true
        } catch (e: Exception) {
            return false
        }
    }

    // Builds the on-screen note for an ended trip or round.
    private fun endMessage(info: EndInfo?, schoolEnded: Boolean) =
        shiftEndMessage(info, schoolEnded)

}
