package com.elnolin.unified.ui.driver

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.GeoVerdict
import com.elnolin.unified.data.LocationDao
import com.elnolin.unified.data.LocationDatabase
import com.elnolin.unified.data.MyStatusRequest
import com.elnolin.unified.data.RegisterFcmTokenRequest
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.service.LocationTrackingService
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DriverViewModel(application: Application) : AndroidViewModel(application) {

    private val sessionManager = appSessionManager(application)
    private val apiService = ApiService()
    private val locationDao = LocationDatabase.getInstance(application).locationDao()

    private val _state = MutableStateFlow<ShiftState>(ShiftState.LoggedOut)
    private val _lastUsername = MutableStateFlow<String?>(null)
    private val _vehicleId = MutableStateFlow<String?>(null)
    private val _actionMessage = MutableStateFlow<String?>(null)
    private val _geoWarning = MutableStateFlow<String?>(null)
    /** Warning shown while many location points are still waiting to be uploaded. */
    private val _locationBacklogWarning = MutableStateFlow<String?>(null)

    init {
        viewModelScope.launch { restoreSession() }
        startBacklogPolling()
        observeShiftEndedElsewhere()
        showWhyShiftEnded()

        // Show a warning while the vehicle is outside the allowed area.
        viewModelScope.launch {
            LocationTrackingService.geoEvents.collect { verdict -> showGeo(verdict) }
        }
    }

    /** Follows the active trip and round markers so a shift started or ended elsewhere is reflected here. */
    private fun observeShiftEndedElsewhere() {
        viewModelScope.launch {
            sessionManager.driverActiveTripIdFlow.collect { tripId ->
                // Re-read the current state at the moment the event arrives
                val current = _state.value
                // Marker changes are ignored while logged out or while an action is running. Until
                // restoreSession sets the state, emissions are dropped, and restoreSession reads
                // the saved markers itself.
                if (current == ShiftState.LoggedOut || current is ShiftState.ActionLoading) return@collect
                if (tripId == null) {
                    // A cleared trip marker ends the shift only when no special trip is running. A
                    // special-trip shift keeps tracking.
                    if (current is ShiftState.OnShift && current.specialTripId == null) {
                        LocationTrackingService.stop(getApplication<Application>())
                        _actionMessage.value = null
                        loadSpecialTrips()
                        _state.value = ShiftState.Idle
                    }
                } else if (current is ShiftState.Idle) {
                    LocationTrackingService.start(getApplication<Application>(), tripId)
                    startLiveLocationUpdates()
                    startStatusPolling()
                    loadMyRounds()
                    _state.value = ShiftState.OnShift(tripId, null, null)
                } else if (current is ShiftState.OnShift && current.tripId == null) {
                    // Already on a round-only shift; attach the trip to it.
                    LocationTrackingService.start(getApplication<Application>(), tripId)
                    startLiveLocationUpdates()
                    startStatusPolling()
                    // The round already on this shift is kept, so rounds are not reloaded here.
                    _state.value = current.copy(tripId = tripId)
                }
            }
        }
        viewModelScope.launch {
            sessionManager.driverActiveRoundIdFlow.collect { roundId ->
                val current = _state.value
                if (current == ShiftState.LoggedOut || current is ShiftState.ActionLoading) return@collect
                if (roundId == null) {
                    // A cleared round marker matters only when this shift holds a round. Whether a
                    // trip is also attached decides between going idle and just dropping the
                    // round.
                    if (current is ShiftState.OnShift && current.roundId != null) {
                        if (current.tripId == null) {
                            // Was a round-only shift → now idle again
                            _actionMessage.value = null
                            loadSpecialTrips()
                            _state.value = ShiftState.Idle
                        } else {
                            // Trip is still active — only drop the round.
                            _state.value = current.copy(roundId = null)
                        }
                    }
                } else if (current is ShiftState.Idle) {
                    // Round started while idle — start the shift for it.
                    startLiveLocationUpdates()
                    startStatusPolling()
                    _state.value = ShiftState.OnShift(null, roundId, null)
                    loadActiveRoundRoster()
                    loadMyRounds()
                } else if (current is ShiftState.OnShift) {
                    // A changed round id on an existing shift replaces the round and refetches its
                    // roster.
                    _state.value = current.copy(roundId = roundId)
                    loadActiveRoundRoster()
                    loadMyRounds()
                }
            }
        }
    }

    /** Asks the backend whether the shift is still active and, if it has ended, shows why. */
    private fun showWhyShiftEnded() {
        viewModelScope.launch {
            try {
                val driverId = sessionManager.getDriverId() ?: return@launch
                val token = sessionManager.getDriverToken() ?: return@launch
                val server = sessionManager.getServerUrl() ?: return@launch
                val resp = apiService.getMyStatus(
                    server,
                    MyStatusRequest(userId = driverId, token = token)
                )
                // The end message is shown only for an error-free reply saying no trip is active.
                // Network and parse failures leave the current message unchanged.
                if (resp.error == null && !resp.tripActive) {
                    _actionMessage.value = endMessage(resp.lastTripEnd, false)
                }
            } catch (_: Exception) {
                // Best-effort only.
            }
        }
    }

    /** Checks every 30 seconds how many location points are still unsent. */
    private fun startBacklogPolling() {
        if (backlogPollJob != null) return
        backlogPollJob = viewModelScope.launch {
            while (true) {
                val pending = locationDao.unsyncedCount(sessionManager.driverOwnerKey() ?: "")
                // With the 30 second delay, the warning appears within about 30 seconds once 300
                // or more points are unsent. It clears on the next check after the count drops
                // below 300.
                _locationBacklogWarning.value = if (pending >= 300) {
                    "يوجد تراكم في إرسال الموقع ($pending نقطة لم تُرفع بعد) — تأكد من الاتصال بالإنترنت"
                } else null
                delay(30_000)
            }
        }
    }

    private var backlogPollJob: Job? = null


    private fun registerFcmToken() {
        // The FCM token arrives on a Firebase callback. The upload is then run in viewModelScope,
        // so it does not run once the view model is cleared.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            viewModelScope.launch {
                try {
                    val driverId = sessionManager.getDriverId() ?: return@launch
                    val jwt = sessionManager.getDriverToken() ?: return@launch
                    val serverUrl = sessionManager.getServerUrl() ?: return@launch
                    apiService.registerFcmToken(
                        serverUrl = serverUrl,
                        request = RegisterFcmTokenRequest(accountType = "driver", userId = driverId, token = jwt, fcmToken = token)
                    )
                } catch (_: Exception) {
                    // best-effort
                }
            }
        }
    }

    private suspend fun restoreSession() {
        // Restore the saved server connection before reading any driver credentials.
        val serverUrl = sessionManager.getServerUrl()
        if (!serverUrl.isNullOrBlank()) {
            // This is launched without being awaited, so the credential reads below do not wait
            // for the server session.
            viewModelScope.launch { restoreServerSession(sessionManager, serverUrl) }
        }
        _lastUsername.value = sessionManager.getDriverLastUsername()
        val token = sessionManager.getDriverToken()
        val driverId = sessionManager.getDriverId()
        val vehicleId = sessionManager.getDriverVehicleId()
        _vehicleId.value = vehicleId
        // FCM registration and the settings fetch need only a token and a driver id. Entering a
        // shift state also needs a vehicle id.
        if (token != null && driverId != null) {
            registerFcmToken()
            viewModelScope.launch {
                try {
                    val serverUrl = sessionManager.getServerUrl() ?: return@launch
                    val resp = apiService.getDriverSettings(serverUrl)
                    sessionManager.saveDriverShowSpeedometer(resp.showSpeedometer)
                } catch (_: Exception) {
                    // best-effort
                }
            }
        }
        // The state stays LoggedOut until this assignment, so init's marker collectors skip events
        // that arrive earlier.
        _state.value = when {
            // Not logged in → show the login screen
            token == null || driverId == null || vehicleId == null -> ShiftState.LoggedOut
            // If there's a saved active trip from a previous session, restore straight to OnShift (and resume the
            // live-location service)
            else -> when (val t = sessionManager.getDriverActiveTripId()) {
                null -> {
                    loadSpecialTrips()
                    ShiftState.Idle
                }
                else -> {
                    LocationTrackingService.start(getApplication<Application>(), t)
                    startLiveLocationUpdates()
                    startStatusPolling()
                    startBacklogPolling()
                    loadMyRounds()
                    // The saved round and special trip are restored only together with a saved
                    // trip. Without a trip the driver starts Idle.
                    val r = sessionManager.getDriverActiveRoundId()
                    if (r != null) loadActiveRoundRoster()
                    val s = sessionManager.getDriverActiveSpecialTripId()
                    loadSpecialTrips()
                    ShiftState.OnShift(t, r, s)
                }
            }
        }
    }

    private fun showGeo(verdict: GeoVerdict?) {
        // A blank or missing message clears the warning even when the verdict says outside.
        _geoWarning.value = if (verdict != null && verdict.outside) verdict.message?.takeIf { it.isNotBlank() } else null
    }
}
