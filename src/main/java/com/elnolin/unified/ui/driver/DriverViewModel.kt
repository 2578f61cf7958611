package com.elnolin.unified.ui.driver

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.pm.PackageManager
import android.location.Location
import android.os.SystemClock
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.firebase.messaging.FirebaseMessaging
import com.elnolin.unified.data.ActiveRoundRosterRequest
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.AppRole
import com.elnolin.unified.data.DriverAuthRequest
import com.elnolin.unified.data.DriverRegisterPushTokenRequest
import com.elnolin.unified.data.DriverRouteInfo
import com.elnolin.unified.data.DriverSpecialTrip
import com.elnolin.unified.data.EmergencyRequest
import com.elnolin.unified.data.EndInfo
import com.elnolin.unified.data.EndRoundRequest
import com.elnolin.unified.data.GeoVerdict
import com.elnolin.unified.data.LocationDao
import com.elnolin.unified.data.MyRoundEntry
import com.elnolin.unified.data.MyRoundsRequest
import com.elnolin.unified.data.MyStatusRequest
import com.elnolin.unified.data.RoundRosterStudent
import com.elnolin.unified.data.SchoolInfoRequest
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.data.SimpleOkResponse
import com.elnolin.unified.data.StartRoundRequest
import com.elnolin.unified.data.StartTripRequest
import com.elnolin.unified.data.SubscriptionGate
import com.elnolin.unified.data.pendingEnd
import com.elnolin.unified.service.DriverSessionEnd
import com.elnolin.unified.service.LocationTrackingService
import com.elnolin.unified.ui.LogoutCheck
import com.elnolin.unified.worker.PendingShiftEnd
import com.elnolin.unified.worker.SyncWorker
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

val ISSUE_CATEGORIES: List<String> = listOf("عطل ميكانيكي", "تأخير", "ازدحام", "أخرى")

class DriverViewModel(
    application: Application,
    val apiService: ApiService,
    val sessionManager: SessionManager,
    private val locationDao: LocationDao,
) : AndroidViewModel(application) {

    companion object {
        private const val STATUS_POLL_INTERVAL_MS = 45_000L
        private const val MIN_BEARING_DISTANCE_METERS = 8f
        private const val MIN_BEARING_SPEED_METERS_PER_SECOND = 0.7f
        private const val BACKLOG_POLL_INTERVAL_MS = 30_000L
        private const val BACKLOG_WARNING_THRESHOLD = 300
        private const val ROSTER_POLL_INTERVAL_MS = 20_000L
        private const val EmergencyRetryDelayMs = 2_000L // محاولة ثانية بعد ثانيتين
    }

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
    val pendingShiftEnd: StateFlow<Boolean> = sessionManager.pendingEnd
        .map { it != null }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val _specialTrips = MutableStateFlow<List<DriverSpecialTrip>>(emptyList())
    val specialTrips: StateFlow<List<DriverSpecialTrip>> = _specialTrips

    /** The driver's selectable rounds. */
    private val _myRounds = MutableStateFlow<List<MyRoundEntry>>(emptyList())
    val myRounds: StateFlow<List<MyRoundEntry>> = _myRounds.asStateFlow()

    /** Currently selected round code. */
    private val _selectedRoundCode = MutableStateFlow<String?>(null)
    val selectedRoundCode: StateFlow<String?> = _selectedRoundCode.asStateFlow()

    /** Roster of the active round; empty when there is none. */
    private val _activeRoundRoster = MutableStateFlow<List<RoundRosterStudent>>(emptyList())
    val activeRoundRoster: StateFlow<List<RoundRosterStudent>> = _activeRoundRoster.asStateFlow()

    /** Checklist and route of the active round; null when there is none. */
    private val _roundChecklist = MutableStateFlow<String?>(null)
    val roundChecklist: StateFlow<String?> = _roundChecklist.asStateFlow()
    private val _roundRoute = MutableStateFlow<DriverRouteInfo?>(null)
    val roundRoute: StateFlow<DriverRouteInfo?> = _roundRoute.asStateFlow()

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
    /** How many location points are kept on the phone unsent, as the backlog poll last counted them. */
    private val _unsentPoints = MutableStateFlow(0)
    val unsentPoints: StateFlow<Int> = _unsentPoints.asStateFlow()

    // Whether the driver screen is visible. Live location and polling only run while true.
    internal var uiVisible: Boolean = false

    private var backlogPollJob: Job? = null
    private var statusPollJob: Job? = null
    // Action to run once the pending-points check has cleared the local cache.
    private var afterPendingCheck: (suspend () -> Unit)? = null

    init {
        // Follow the driver's session key: set up on login, reset everything on logout.
        viewModelScope.launch {
            // A null key on the first emission is only the initial logged-out state, so teardown
            // runs only when a session key goes away after that.
            var firstEmission = true
            var ownerKey: String? = null
            sessionManager.sessionKeyFlow(AppRole.DRIVER).collect { key ->
                val wasFirst = firstEmission
                firstEmission = false
                val wasOnShift = _state.value is ShiftState.OnShift
                // Restores the session on the first emission, and again whenever a non-null value
                // arrives while the driver is logged out, so a repeated or changed key never
                // resets an Idle or on-shift state.
                if (wasFirst || (key != null && _state.value is ShiftState.LoggedOut)) {
                    restoreSession()
                } else if (key == null) {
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
                    // The server ended this login (DriverSessionEnd): the session-ended screen
                    // replaces the login form, with the points still kept for this driver.
                    if (sessionManager.getDriverSessionEnded() != null) {
                        _state.value = ShiftState.SessionEnded(wasOnShift, locationDao.unsyncedCount(ownerKey ?: ""))
                    }
                }
                if (key != null) ownerKey = sessionManager.driverOwnerKey()
            }
        }
        startBacklogPolling()
        observeShiftEndedElsewhere()

        // Show a warning while the vehicle is outside the allowed area.
        viewModelScope.launch {
            LocationTrackingService.geoEvents.collect { verdict -> showGeo(verdict) }
        }

        // Mirror geofence notices of pending shift ends into the warning flow.
        viewModelScope.launch {
            PendingShiftEnd.geoNotice.collect { value ->
                if (value == null) return@collect
                // 120_000 ms is two minutes. An older notice, or one arriving while the UI is
                // hidden, is dropped unseen.
                if (uiVisible && System.currentTimeMillis() - value.atMs < 120_000) {
                    _geoWarning.value = value.message
                }
                // Consumed whether or not it was shown.
                PendingShiftEnd.consumeGeoNotice()
            }
        }
    }

    private val _logoutCheck = MutableStateFlow<LogoutCheck?>(null)
    val logoutCheck: StateFlow<LogoutCheck?> = _logoutCheck.asStateFlow()

    /**
     * Asks the server for the driver's status while on shift.
     * Returns CHANGED when the trip or the active round turned out to be ended and the local state was reset,
     * SESSION_ENDED when the server no longer knows this login, FAILED when the request fails, SAME otherwise.
     */
    private suspend fun checkServerStatus(): StatusCheck {
        // Only an on-shift driver is checked; any other state returns SAME without a request.
        val onShift = _state.value as? ShiftState.OnShift ?: return StatusCheck.SAME
        val driverId   = sessionManager.getDriverId()
        val sessionKey = sessionManager.getDriverToken()
        val acHost     = sessionManager.getServerUrl()
        // Missing credentials or a blank server URL mean nothing can be confirmed, so no request
        // is sent.
        if (driverId == null || sessionKey == null || acHost == null || acHost.isBlank()) return StatusCheck.FAILED

        try {
            val resp = apiService.getMyStatus(
                acHost,
                MyStatusRequest(driverId = driverId, token = sessionKey),
            )
            // The login was ended on the server (another phone, new password): once confirmed, the
            // session is cleared and the session-key collector shows the session-ended screen.
            if (resp.error == "unauthorized" && DriverSessionEnd.onUnauthorized(getApplication(), apiService, sessionManager)) {
                return StatusCheck.SESSION_ENDED
            }
            if (resp.error != null) return StatusCheck.FAILED  // can't confirm — keep the current state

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
                return StatusCheck.CHANGED
            }

            // The shift is still on; only react when the active round has ended.
            if (onShift.activeRoundId == null || resp.roundActive) return StatusCheck.SAME

            // Only the round is cleared; copy keeps the other on-shift fields as they are.
            sessionManager.setDriverActiveRound(null)
            _state.value = onShift.copy(activeRoundId = null)
            _activeRoundRoster.value = emptyList()
            _roundChecklist.value = null
            _roundRoute.value = null
            _actionMessage.value = endMessage(resp.lastRoundEnd, schoolEnded = true)
            // Rounds are reloaded so the driver can choose the next one.
            loadMyRounds()
            return StatusCheck.CHANGED
        } catch (e: Exception) {
            return StatusCheck.FAILED
        }
    }

    // Builds the on-screen note for an ended trip or round.
    private fun endMessage(info: EndInfo?, schoolEnded: Boolean) =
        shiftEndMessage(info, schoolEnded)

    // Ends the driver's session on the server (bounded by a timeout), then
    // clears the local session and resets the UI state to LoggedOut.
    private suspend fun endSession() {
        val driverId = sessionManager.getDriverId()
        val token = sessionManager.getDriverToken()
        val serverUrl = sessionManager.getServerUrl()
        if (driverId != null && token != null && serverUrl != null) {
            // Best-effort only. A failure or a 4 s timeout still lets the local logout below go
            // ahead.
            withTimeoutOrNull(4000L) {
                endSessionRequest(serverUrl, driverId, token)
            }
        }
        sessionManager.clearDriverSession()
        _vehicleId.value = null
        _geoWarning.value = null
        _state.value = ShiftState.LoggedOut
    }

    // Calls the driver logout endpoint; any failure is captured in the returned result.
    private suspend fun endSessionRequest(
        url: String,
        id: String,
        token: String,
    ): Result<SimpleOkResponse> = runCatching {
        // runCatching also catches CancellationException, so cancellation comes back as a failed
        // result.
        apiService.driverLogout(url, DriverAuthRequest("driverLogout", id, token))
    }

    private suspend fun fetchSchoolInfo(url: String) {
        try {
            val response = apiService.getSchoolInfo(url, SchoolInfoRequest())
            val schoolName = response.schoolName
            val logoUrl = response.logoUrl
            // Blank strings become null, so the UI sees one "missing" value.
            _schoolInfo.value = SchoolInfo(
                if (schoolName == null || schoolName.isBlank()) null else schoolName,
                if (logoUrl == null || logoUrl.isBlank()) null else logoUrl,
            )
        } catch (e: Exception) {
        }
    }

    // Tries a fresh fix first (up to 8 s), then falls back to the last known location.
    @SuppressLint("MissingPermission")
    private suspend fun getLastKnownLocationOrNull(): Location? {
        val context = getApplication<Application>()
        val hasPermission =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
        // Without fine or coarse permission, no location is attempted, and requests are sent
        // without coordinates.
        if (!hasPermission) return null
        return try {
            val client = LocationServices.getFusedLocationProviderClient(context)
            val fresh = withTimeoutOrNull(8000L) {
                client.fetchFreshLocation()
            }
            if (fresh != null) {
                return fresh
            }
            // Resumes with null when the task fails or has no cached fix.
            suspendCancellableCoroutine { cont ->
                val task = client.lastLocation
                // isActive skips resuming a continuation that is cancelled or already resumed.
                task.addOnSuccessListener { if (cont.isActive) cont.resume(it) }
                task.addOnFailureListener { if (cont.isActive) cont.resume(null) }
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Requests a fresh location fix, or null if the request fails.
     * Cancelling the calling coroutine cancels the pending request.
     */
    private suspend fun FusedLocationProviderClient.fetchFreshLocation(): Location? =
        suspendCancellableCoroutine { cont ->
            val cancellation = CancellationTokenSource()
            // Registered before the request starts, so cancelling the caller also cancels the pending
            // location request.
            cont.invokeOnCancellation { cancellation.cancel() }
            getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, cancellation.token)
                .addOnSuccessListener { location ->
                    if (cont.isActive) cont.resume(location)
                }
                .addOnFailureListener {
                    // Failure resumes with null instead of throwing. isActive skips resuming after
                    // cancellation.
                    if (cont.isActive) cont.resume(null)
                }
        }

    // Before running [after], makes sure no GPS points are still waiting to be
    // uploaded: triggers a sync and polls the pending count for up to 20 seconds.
    private fun guardPendingPoints(after: suspend () -> Unit) {
        // A check already in progress with `syncing` set makes this call a no-op, so repeated taps
        // neither start a second poll nor replace the pending action.
        val value = _logoutCheck.value
        if (value != null && value.syncing) {
            return
        }
        afterPendingCheck = after
        viewModelScope.launch {
            // Unsynced cached points, plus one if a pending shift end could not be flushed.
            suspend fun pendingCount(): Int {
                val dao = locationDao
                val ownerKey = sessionManager.driverOwnerKey() ?: ""
                val unsynced = dao.unsyncedCount(ownerKey)
                val flushed = PendingShiftEnd.flush(apiService, sessionManager)
                // For example, 3 unsynced points and a failed flush give 4.
                return unsynced + if (!flushed) 1 else 0
            }

            var count = pendingCount()
            if (count > 0) {
                _logoutCheck.value = LogoutCheck(count, true)
                SyncWorker.enqueueNow(getApplication<Application>())
                var attempts = 0
                // Polls at most 20 times, one second apart, so about 20 s. It stops early when
                // nothing is pending or when `_logoutCheck` is cleared by a dismissal.
                while (attempts < 20 && count != 0 && _logoutCheck.value != null) {
                    delay(1000L)
                    count = pendingCount()
                    // Re-checked after the suspending calls so that a dismissal made during the
                    // poll is not overwritten by a new dialog state.
                    if (_logoutCheck.value != null) {
                        _logoutCheck.value = LogoutCheck(count, true)
                    }
                    attempts++
                }
                // Dismissed by the user while waiting.
                if (_logoutCheck.value == null) {
                    return@launch
                }
                if (count > 0) {
                    // Timed out with points still pending. The dialog stays up with `syncing`
                    // false and `after` is not run, so `afterPendingCheck` keeps the action.
                    _logoutCheck.value = LogoutCheck(count, false)
                    return@launch
                }
                _logoutCheck.value = null
            }
            // Reached only when the count is zero, either at once or after the poll drained it.
            afterPendingCheck = null
            after()
        }
    }

    /** Follows the active trip and round markers so a shift or round ended elsewhere is reflected here. */
    private fun observeShiftEndedElsewhere() {
        viewModelScope.launch {
            sessionManager.driverActiveTripIdFlow.collect { value ->
                // Only null while OnShift acts. Null in Idle or LoggedOut, and any non-null value,
                // are ignored; so is the end of a session ended by the server (the key collector shows it).
                if (value == null && _state.value is ShiftState.OnShift && sessionManager.getDriverSessionEnded() == null) {
                    stopLiveLocationUpdates()
                    stopStatusPolling()
                    stopBacklogPolling()
                    _activeRoundRoster.value = emptyList()
                    _roundChecklist.value = null
                    _roundRoute.value = null
                    // Roster, checklist and route are cleared before the switch to Idle, so
                    // observers of Idle see no leftover round data.
                    _state.value = ShiftState.Idle
                    showWhyShiftEnded()
                }
            }
        }
        viewModelScope.launch {
            sessionManager.driverActiveRoundIdFlow.collect { value ->
                val current = _state.value
                if (current is ShiftState.OnShift && current.activeRoundId != null && value == null
                ) {
                    // copy keeps every other OnShift field. A repeated null finds
                    // activeRoundId already null and does nothing.
                    _state.value = current.copy(activeRoundId = null)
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
                    MyStatusRequest(driverId = driverId, token = token)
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
                _unsentPoints.value = pending
                // With the 30 second delay, the warning appears within about 30 seconds once 300
                // or more points are unsent. It clears on the next check after the count drops
                // below 300.
                _locationBacklogWarning.value = if (pending >= BACKLOG_WARNING_THRESHOLD) {
                    "يوجد تراكم في إرسال الموقع ($pending نقطة لم تُرفع بعد) — تأكد من الاتصال بالإنترنت"
                } else null
                delay(BACKLOG_POLL_INTERVAL_MS)
            }
        }
    }

    private fun registerFcmToken() {
        // The FCM token arrives on a Firebase callback. The upload is then run in viewModelScope,
        // so it does not run once the view model is cleared.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            viewModelScope.launch {
                registerFcmTokenRequest(token)
            }
        }
    }

    // Registers the FCM push token for the stored driver session. Does nothing unless
    // driver id, token and server URL are all stored; request failures are ignored.
    private suspend fun registerFcmTokenRequest(fcmToken: String) {
        // Each lookup returns early on null, so a partial session sends no request.
        val id = sessionManager.getDriverId() ?: return
        val token = sessionManager.getDriverToken() ?: return
        val url = sessionManager.getServerUrl() ?: return
        // Any exception from the call is swallowed, and the caller continues.
        try {
            apiService.driverRegisterPushToken(
                url = url,
                body = DriverRegisterPushTokenRequest(
                    driverId = id,
                    token = token,
                    fcmToken = fcmToken,
                ),
            )
        } catch (e: Exception) {
            // Registration failures are non-fatal.
        }
    }

    private suspend fun restoreSession() {
        // Restore the saved server connection before reading any driver credentials.
        val serverUrl = sessionManager.getServerUrl()
        if (!serverUrl.isNullOrBlank()) {
            // This is launched without being awaited, so the credential reads below do not wait
            // for the school info.
            viewModelScope.launch { fetchSchoolInfo(serverUrl) }
        }
        _lastUsername.value = sessionManager.getDriverLastUsername()
        val token = sessionManager.getDriverToken()
        val driverId = sessionManager.getDriverId()
        val vehicleId = sessionManager.getDriverVehicleId()
        _vehicleId.value = vehicleId
        // FCM registration needs only a token and a driver id; so does entering a shift state (a
        // driver without a vehicle can still run special trips).
        if (token != null && driverId != null) {
            registerFcmToken()
            // A shift end parked while offline is replayed now.
            viewModelScope.launch { flushPendingShiftEnd() }
        }
        // The state stays LoggedOut until this assignment, so init's marker collectors skip events
        // that arrive earlier.
        _state.value = when {
            // Not logged in → show the login screen
            token == null || driverId == null -> ShiftState.LoggedOut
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

    // Tries to send a parked shift end now; if that fails, schedules the sync worker
    // to retry it.
    private suspend fun flushPendingShiftEnd() {
        // The worker is enqueued only when flush reports false, so it then retries the send.
        if (!PendingShiftEnd.flush(apiService, sessionManager)) {
            SyncWorker.enqueueNow(getApplication())
        }
    }

    private fun showGeo(verdict: GeoVerdict?) {
        // A blank or missing message clears the warning even when the verdict says outside.
        _geoWarning.value = if (verdict != null && verdict.outside) verdict.message?.takeIf { it.isNotBlank() } else null
    }

    private fun startStatusPolling() {
        // The null check makes repeated calls a no-op, so only one poll loop and one roster poll run
        // until stopStatusPolling resets the job.
        if (statusPollJob != null) return
        statusPollJob = viewModelScope.launch {
            // This is a child of the poll job, so cancelling statusPollJob also stops the roster
            // refresh. The delay comes first, so the first refresh waits 20 s.
            launch {
                while (true) {
                    delay(ROSTER_POLL_INTERVAL_MS)
                    // Does nothing unless the state is OnShift with an active round.
                    if ((_state.value as? ShiftState.OnShift)?.activeRoundId != null) loadActiveRoundRoster()
                }
            }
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
        // The session-ended screen's one action leads back to the login form.
        if (_state.value is ShiftState.SessionEnded) _state.value = ShiftState.LoggedOut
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
                        driverId = driverId,
                        token = token,
                        roundId = roundId,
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

    fun endShift() {
        val current = _state.value as? ShiftState.OnShift ?: return
        if (current.specialTripId != null) {
            endSpecialTrip()
            return
        }
        // An open round blocks the shift end. A special trip is sent to its own ending path
        // instead.
        if (current.activeRoundId != null) {
            _actionMessage.value = "يجب إنهاء الجولة الحالية أولًا (نهاية جولة) قبل إمكانية إنهاء الدوام"
            return
        }
        viewModelScope.launch {
            // نرسل حدث نهاية الدوام للخادم (وليس التطبيق فقط) ونضمن وصوله:
            // نخزّنه أولاً كإرسال معلّق دائم ثم نحاول إرساله — إن فشل (لا إنترنت) يبقى
            // محفوظاً لإعادة الإرسال عند عودة الاتصال بوقت الإنهاء الصحيح.
            val driverId = sessionManager.driverOwnerKey()
            // With no owner key, nothing is saved or sent, but the local shutdown below still runs
            // and the shift ends on the device.
            if (driverId != null) {
                val shiftEndedAt = System.currentTimeMillis()
                val location = getLastKnownLocationOrNull()
                val pend = com.elnolin.unified.data.PendingEnd(
                    owner = driverId,
                    tripId = current.tripId,
                    endedAtEpochMillis = shiftEndedAt,
                    lat = location?.latitude,
                    lng = location?.longitude,
                    accuracyM = location?.takeIf { it.hasAccuracy() }?.accuracy
                )
                // The pending end is stored before the send is tried, so a failed send with no
                // connection still leaves a saved record that can be resent later with the
                // original end time.
                sessionManager.savePendingEnd(pend)
                // Sent and Rejected both clear the saved record, since the server answered and a
                // resend would not change the outcome. Only Failed keeps it.
                when (PendingShiftEnd.send(apiService, sessionManager, pend)) {
                    PendingShiftEnd.Result.Sent, PendingShiftEnd.Result.Rejected ->
                        sessionManager.clearPendingEnd(pend)
                    PendingShiftEnd.Result.Failed ->
                        _actionMessage.value = "⏳ لم يصل طلب إنهاء الدوام إلى الخادم (لا يوجد اتصال). سيُرسل تلقائياً عند عودة الإنترنت بوقت الإنهاء الصحيح."
                }
            }
            LocationTrackingService.stop(getApplication<Application>())
            stopLiveLocationUpdates()
            stopStatusPolling()
            stopBacklogPolling()
            // ندفع أي بيانات متبقية فوراً (لا ننتظر الدورة)
            SyncWorker.enqueueNow(getApplication<Application>())
            _state.value = ShiftState.Idle
            sessionManager.setDriverActiveTrip(null)
            sessionManager.setDriverShiftStart(null)
            _activeRoundRoster.value = emptyList()
            _roundChecklist.value = null
            _roundRoute.value = null
            loadSpecialTrips()
        }
    }

    fun endSpecialTrip() {
        val current = _state.value as? ShiftState.OnShift ?: return
        val tripId = current.specialTripId ?: return
        viewModelScope.launch {
            // Missing credentials or a blank server URL make this return silently, with no message
            // and no state change.
            val driverId = sessionManager.getDriverId() ?: return@launch
            val token = sessionManager.getDriverToken() ?: return@launch
            val url = sessionManager.getServerUrl()
            if (url.isNullOrBlank()) return@launch

            try {
                val response = apiService.endSpecialTrip(
                    url = url,
                    body = DriverAuthRequest(
                        action = "endSpecialTrip",
                        driverId = driverId,
                        token = token,
                        specialTripId = tripId
                    )
                )
                // "special_trip_not_in_progress" counts as success, so a trip already ended on the
                // server still gets ended locally. Any other error leaves the trip running on the
                // device.
                if (!response.ok && response.error != "special_trip_not_in_progress") {
                    // رفض الخادم — نعرض سبب الرفض (لا نُنهي الرحلة محلياً حتى يؤكد الخادم)
                    val reason = if (response.error == "attendant_checklist_not_closed") {
                        "يجب أن تُغلق المرافقة كشف نقطة النهاية قبل إنهاء الرحلة"
                    } else {
                        "تعذر إنهاء الرحلة، حاول مجدداً"
                    }
                    _actionMessage.value = reason
                    loadSpecialTrips()
                    return@launch
                }
            } catch (e: Exception) {
                _actionMessage.value = "تعذر الاتصال بالخادم — حاول مجدداً"
                return@launch
            }
            LocationTrackingService.stop(getApplication<Application>())
            stopLiveLocationUpdates()
            stopStatusPolling()
            stopBacklogPolling()
            // نفس ترتيب نهاية الدوام العادي
            SyncWorker.enqueueNow(getApplication<Application>())
            _state.value = ShiftState.Idle
            sessionManager.setDriverActiveTrip(null)
            sessionManager.setDriverShiftStart(null)
            _actionMessage.value = "انتهت الرحلة الخاصة"
            loadSpecialTrips()
        }
    }

    /**
     * يتجاوز تحذير إنهاء الدوام المعلّق: يُغلق التحذير ويُنفّذ الإجراء المؤجَّل إن وُجد.
     */
    fun forceLogout() {
        // The deferred action is cleared before it runs, so a second call cannot run it twice.
        val action = afterPendingCheck
        afterPendingCheck = null
        _logoutCheck.value = null
        if (action != null) viewModelScope.launch { action() }
    }

    fun loadActiveRoundRoster() {
        viewModelScope.launch {
            val driverId = sessionManager.getDriverId()
            val driverToken = sessionManager.getDriverToken()
            val serverUrl = sessionManager.getServerUrl()
            // If any session value is missing, no request is made and the roster state stays as it
            // was.
            if (driverId == null || driverToken == null ||
                serverUrl.isNullOrBlank()
            ) return@launch

            try {
                val resp = apiService.getActiveRoundRoster(
                    serverUrl,
                    ActiveRoundRosterRequest(driverId = driverId, token = driverToken)
                )
                // An inactive response clears the roster, checklist and route together, so an
                // earlier round's data is not left showing. An active response with a null roster
                // shows an empty list.
                _activeRoundRoster.value = if (resp.active) resp.roster ?: emptyList() else emptyList()
                _roundChecklist.value = if (resp.active) resp.checklist else null
                _roundRoute.value = if (resp.active) resp.route else null
            } catch (_: Exception) {
                // Errors leave the current state unchanged
            }
        }
    }

    fun loadMyRounds() {
        viewModelScope.launch {
            val driverId    = sessionManager.getDriverId()
            val driverToken = sessionManager.getDriverToken()
            val serverUrl   = sessionManager.getServerUrl()
            if (driverId == null || driverToken == null ||
                serverUrl.isNullOrBlank()) return@launch

            try {
                val resp = apiService.getMyRounds(
                    serverUrl, MyRoundsRequest(driverId = driverId, token = driverToken)
                )
                val rounds = resp.rounds ?: emptyList()
                _myRounds.value = rounds
                // Auto-select the first incomplete round; if current selection is still valid, keep it
                val currentSelected = _selectedRoundCode.value
                // The current selection survives only if the refreshed list still has it and it
                // isn't completed today. For example, with A done, B and C open and A selected,
                // the selection moves to B.
                val stillValid = rounds.any { it.roundCode == currentSelected && !it.completedToday }
                if (!stillValid) {
                    // This becomes null when the list is empty or every round is completed today.
                    _selectedRoundCode.value = rounds.firstOrNull { !it.completedToday }?.roundCode
                }
            } catch (_: Exception) {
                // Errors leave the current state unchanged
            }
        }
    }

    fun loadSpecialTrips() {
        viewModelScope.launch {
            val driverId   = sessionManager.getDriverId() ?: return@launch
            val driverToken = sessionManager.getDriverToken() ?: return@launch
            // A null URL stops here, and a blank one stops on the next line.
            val serverUrl  = sessionManager.getServerUrl() ?: return@launch
            if (serverUrl.isBlank()) return@launch
            try {
                val resp = apiService.getMySpecialTrips(
                    serverUrl,
                    DriverAuthRequest(action = "getMySpecialTrips", driverId = driverId, token = driverToken),
                )
                // A response that carries an error keeps the list already shown. Only an
                // error-free response replaces it, and a null list becomes empty.
                if (resp.error == null) _specialTrips.value = resp.specialTrips ?: emptyList()
            } catch (_: Exception) {}
        }
    }

    fun login(username: String, password: String) {
        viewModelScope.launch {
            val serverUrl = sessionManager.getServerUrl()
            if (serverUrl.isNullOrBlank()) {
                _state.value = ShiftState.Error("لا يوجد رابط خادم محفوظ", ShiftState.LoggedOut)
                return@launch
            }

            try {
                val resp = apiService.login(
                    serverUrl,
                    com.elnolin.unified.data.LoginRequest(username = username, password = password)
                )
                // A response without a token counts as a failure even with no error code. Unknown
                // codes fall back to the wrong-credentials message.
                if (resp.error != null || resp.token == null) {
                    val msg = when (resp.error) {
                        "driver_inactive"    -> "حسابك موقوف حالياً، راجع إدارة المدرسة"
                        "too_many_attempts"  -> "محاولات كثيرة خاطئة — حاول مرة أخرى بعد 15 دقيقة"
                        else                 -> "اسم المستخدم أو كلمة المرور غير صحيحة"
                    }
                    _state.value = ShiftState.Error(msg, ShiftState.LoggedOut)
                    return@launch
                }

                // حفظ الجلسة أولاً
                sessionManager.saveDriverLogin(resp.token, resp.driverId!!, resp.vehicleId)
                // The session is saved before the FCM token is registered.
                sessionManager.saveDriverLastUsername(username)

                // تسجيل token للدائق بعد حفظ الجلسة
                registerFcmToken()

                _vehicleId.value = resp.vehicleId
                _state.value = ShiftState.Idle
                loadSpecialTrips() // تحميل الرحلات المخصصة بعد تسجيل الدخول
            } catch (e: Exception) {
                _state.value = ShiftState.Error(
                    "تعذر الاتصال بالخادم: ${e.javaClass.simpleName} — ${e.message ?: "بدون تفاصيل"}",
                    ShiftState.LoggedOut
                )
            }
        }
    }

    fun logout() {
        // لا يُسمح بتسجيل الخروج في منتصف الوردية
        if (_state.value !is ShiftState.Idle) return
        guardPendingPoints { endSession() }
    }

    /**
     * إعادة محاولة تسجيل الخروج بعد فشل نقاط معلّقة.
     */
    fun retryLogout() {
        // Reruns the action stored by the last pending-points check. It does nothing if none was
        // stored.
        afterPendingCheck?.let { guardPendingPoints(it) }
    }

    override fun onCleared() {
        super.onCleared()
        stopLiveLocationUpdates()
        stopStatusPolling()
        stopBacklogPolling()
    }

    // تحديث الحالة يدوياً
    fun refreshStatusNow() {
        if (_state.value !is ShiftState.OnShift) return
        viewModelScope.launch {
            // رفع النقاط المعلّقة ومسحها قبل التحقق من الخادم
            try {
                // An upload failure is ignored so the sync request and the server check still run.
                com.elnolin.unified.service.LocationTrackingService
                    .forceUploadAndClean(getApplication())
            } catch (_: Exception) {}
            SyncWorker.enqueueNow(getApplication())
            val confirmed = checkServerStatus()
            if (confirmed == StatusCheck.SAME) {
                _actionMessage.value = "تم التحقق — حالتك مطابقة لما هو مسجَّل على الخادم"
            } else if (confirmed == StatusCheck.FAILED) {
                // A failed check must not read as a confirmation.
                val queued = locationDao.unsyncedCount(sessionManager.driverOwnerKey() ?: "")
                _actionMessage.value = DriverRefreshTexts.INSTANCE.failed(queued, SubscriptionGate.expired.value)
            }
        }
    }

    // تقرير مشكلة من الدائق
    fun reportIssue(category: String, note: String?) {
        if (_state.value !is ShiftState.OnShift) return
        viewModelScope.launch {
            val driverId = sessionManager.getDriverId()
            val token = sessionManager.getDriverToken()
            val vehicleId = sessionManager.getDriverVehicleId()
            val serverUrl = sessionManager.getServerUrl()
            // An incomplete session ends the report with no message to the driver.
            if (driverId == null || token == null || vehicleId == null || serverUrl.isNullOrBlank()) return@launch
            try {
                apiService.reportIssue(
                    url = serverUrl,
                    body = com.elnolin.unified.data.ReportIssueRequest(
                        driverId        = driverId,
                        token           = token,
                        vehicleId       = vehicleId,
                        category        = category,
                        note            = note
                    )
                )
                // The message is set only after the request returns without throwing.
                _actionMessage.value = "تم إرسال البلاغ لإدارة المدرسة"
            } catch (_: Exception) {
                _actionMessage.value = "تعذر إرسال البلاغ، تأكد من الإنترنت وحاول مجدداً"
            }
        }
    }

    fun selectRoundCode(roundCode: String) {
        _selectedRoundCode.value = roundCode
    }

    fun setUiVisible(uiVisible: Boolean) {
        this.uiVisible = uiVisible
        // Hiding stops everything whether or not a shift is active.
        if (!uiVisible) {
            stopLiveLocationUpdates()
            stopStatusPolling()
            stopBacklogPolling()
            return
        }
        // When visible but not on a shift, nothing is started.
        val onShift = _state.value as? ShiftState.OnShift ?: return
        startLiveLocationUpdates()
        startStatusPolling()
        startBacklogPolling()
        viewModelScope.launch {
            checkServerStatus()
        }
        if (onShift.activeRoundId != null) {
            loadActiveRoundRoster()
        }
    }

    @SuppressLint("MissingPermission")
    fun startLiveLocationUpdates() {
        // A non-null callback means updates were already requested, so repeated calls keep a
        // single registration.
        if (liveLocationCallback != null) return
        val client = LocationServices.getFusedLocationProviderClient(getApplication<Application>())
        val locationRequest = LocationRequest.Builder(
            Priority.PRIORITY_HIGH_ACCURACY, 5_000L
        )
            .setMinUpdateIntervalMillis(5_000L)
            .build()
        val callback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                val location = result.lastLocation ?: return
                _liveLocation.value = location
                updateLiveBearing(location)
            }
        }
        // Stored before the request, so the callback stays set even if the request below throws.
        liveLocationCallback = callback
        try {
            // Results arrive on the main looper, so _liveLocation is written from the main thread.
            client.requestLocationUpdates(locationRequest, callback, getApplication<Application>().mainLooper)
        } catch (_: Exception) {
        }
    }

    fun stopLiveLocationUpdates() {
        liveLocationCallback?.let {
            LocationServices.getFusedLocationProviderClient(getApplication<Application>())
                .removeLocationUpdates(it)
        }
        liveLocationCallback = null
        _liveLocation.value = null
        _liveBearing.value = null
        // Clearing the reference makes the next start begin again at north.
        lastBearingLocation = null
    }

    /** Starts a round on the current shift. */
    fun startRound() {
        val onShift = _state.value as? ShiftState.OnShift ?: return
        // Only one active round at a time; no request is sent while one is open.
        if (onShift.activeRoundId != null) return
        viewModelScope.launch {
            val driverId = sessionManager.getDriverId()
            val token = sessionManager.getDriverToken()
            val serverUrl = sessionManager.getServerUrl()
            // A missing session value ends the attempt with no action message.
            if (driverId == null || token == null || serverUrl.isNullOrBlank()) return@launch

            // May be null; lat, lon and accuracy are then sent as null.
            val loc = getLastKnownLocationOrNull()
            try {
                val response = apiService.startRound(
                    serverUrl,
                    StartRoundRequest(
                        driverId = driverId,
                        token = token,
                        tripId = onShift.tripId,
                        latitude = loc?.latitude,
                        longitude = loc?.longitude,
                        roundCode = _selectedRoundCode.value,
                        accuracyM = loc?.takeIf { it.hasAccuracy() }?.accuracy
                    )
                )
                // A missing roundId counts as a failure even without an error code; the state
                // stays unchanged.
                if (response.error != null || response.roundId == null) {
                    val msg = when (response.error) {
                        "round_not_assigned" -> "هذه الجولة غير مسجَّلة باسمك — حدّث قائمة الجولات أو راجع إدارة المدرسة"
                        "no_open_trip" -> "لا يوجد دوام مفتوح على الخادم — أنهِ الدوام وابدأه من جديد"
                        "round_already_active" -> "لديك جولة سابقة لا تزال مسجَّلة مفتوحة على الخادم — يرجى التواصل مع إدارة المدرسة لإعادة تصفيرها"
                        else -> "تعذر بدء الجولة، حاول مجدداً" + (response.error?.let { " ($it)" } ?: "")
                    }
                    _actionMessage.value = msg
                    return@launch
                }
                sessionManager.setDriverActiveRound(response.roundId)
                // Copies the OnShift read before the request, not the current state.
                _state.value = onShift.copy(activeRoundId = response.roundId)
                _actionMessage.value = "بدأت الجولة"
                showGeo(response.geo)
                loadActiveRoundRoster()
            } catch (e: Exception) {
                _actionMessage.value = "تعذر بدء الجولة: ${e.javaClass.simpleName} — ${e.message ?: "بدون تفاصيل"}"
            }
        }
    }

    /**
     * بدء الدوام: يقرأ الجلسة المحفوظة، يرسل أي إنهاء دوام معلّق، يجلب الموقع،
     * يبدأ الرحلة على الخادم ثم يحدّث الحالة ويشغّل خدمات الخلفية.
     */
    fun startShift() {
        viewModelScope.launch {
            val driverId = sessionManager.getDriverId()
            val token = sessionManager.getDriverToken()
            val vehicleId = sessionManager.getDriverVehicleId()
            val serverUrl = sessionManager.getServerUrl()

            // All four session values are required, and a blank server URL counts as missing. The
            // error carries LoggedOut as its follow-up state instead of Idle.
            if (driverId == null || token == null || vehicleId == null || serverUrl.isNullOrBlank()) {
                _state.value = ShiftState.Error("انتهت الجلسة، سجّل الدخول مجدداً", ShiftState.LoggedOut)
                return@launch
            }

            // إن كان هناك طلب إنهاء دوام سابق لم يُرسل نُرسله أولاً
            val flushed = PendingShiftEnd.flush(apiService, sessionManager)
            // A pending shift end must be delivered before a new trip starts. If it is not, the
            // start is refused and the state goes back to Idle.
            if (!flushed) {
                _state.value = ShiftState.Error(
                    "لم يُرسل طلب إنهاء الدوام السابق بعد. تأكد من الاتصال بالإنترنت وحاول مجدداً",
                    ShiftState.Idle
                )
                return@launch
            }

            try {
                val loc = getLastKnownLocationOrNull()
                // Location is optional. With no known fix, lat and lng are sent as null, and
                // accuracy is only sent when the fix reports one.
                val request = StartTripRequest(
                    driverId = driverId,
                    token = token,
                    vehicleId = vehicleId,
                    lat = loc?.latitude,
                    lng = loc?.longitude,
                    accuracyM = loc?.takeIf { it.hasAccuracy() }?.accuracy
                )
                val response = apiService.startTrip(serverUrl, request)
                // A missing tripId counts as a rejection even when error is null, so nothing below
                // ever runs without a trip id.
                if (response.error != null || response.tripId == null) {
                    // رفض «دوام مزدوج»: سائق لديه رحلة خاصة جارية قبل بدء الدوام
                    // فتظهر له رسالة واضحة لا تكتفي بـ"تعذّر بدء الدوام".
                    _state.value = ShiftState.Error(
                        if (response.error == "special_trip_in_progress")
                            "لديك رحلة خاصة جارية — يجب أن تنتهي قبل بدء الدوام"
                        else
                            "تعذر بدء الدوام، حاول مجدداً",
                        ShiftState.Idle
                    )
                    return@launch
                }

                // حفظ الرحلة النشطة ووقت بدء الدوام
                sessionManager.setDriverActiveTrip(response.tripId)
                sessionManager.setDriverShiftStart(System.currentTimeMillis())

                // تشغيل التتبع المستمر مهما كانت شاشتك
                LocationTrackingService.start(getApplication(), response.tripId)

                // بدء تحديث الموقع المباشر للإدارة
                startLiveLocationUpdates()
                // استطلاع الحالة دورياً
                startStatusPolling()
                // لقطات الخلفية المعلّقة → إعادة المحاولة
                startBacklogPolling()

                // تحديث الحالة فوراً — واجهة الدوام تظهر بلا انتظار شبكة أخرى
                _state.value = ShiftState.OnShift(response.tripId)
                showGeo(response.geo)

                // رحلاتي المخصصة اليوم
                loadMyRounds()
            } catch (e: Exception) {
                // Any exception thrown in this block ends with the generic error and Idle as the
                // follow-up state.
                _state.value = ShiftState.Error("تعذر بدء الدوام، حاول مجدداً", ShiftState.Idle)
            }
        }
    }

    fun startSpecialTrip(specialTripId: String) {
        if (_state.value !is ShiftState.Idle) return
        viewModelScope.launch {
            val driverId = sessionManager.getDriverId() ?: return@launch
            val token = sessionManager.getDriverToken() ?: return@launch
            val serverUrl = sessionManager.getServerUrl()
            if (serverUrl.isNullOrBlank()) return@launch
            try {
                val result = apiService.startSpecialTrip(
                    serverUrl,
                    DriverAuthRequest("startSpecialTrip", driverId, token, specialTripId),
                )
                val gpsTripId = result.gpsTripId
                // On any error or missing trip id, nothing is saved to the session and tracking
                // does not start. Only the message and the trip list are refreshed.
                if (result.error != null || gpsTripId == null) {
                    _actionMessage.value = when (result.error) {
                        "shift_open" ->
                            "لديك دوام مفتوح — أنهِه قبل بدء الرحلة الخاصة"
                        "special_trip_not_today" ->
                            "هذه الرحلة ليست اليوم — ستصبح متاحة في يومها"
                        "special_trip_already_started" ->
                            "الرحلة قد بدأت أو انتهت بالفعل"
                        else -> "تعذر بدء الرحلة، حاول مجدداً"
                    }
                    loadSpecialTrips()
                    return@launch
                }
                // The session is saved before the tracking service starts, so the service and a
                // restarted app see the active trip.
                sessionManager.setDriverActiveTrip(gpsTripId)
                sessionManager.setDriverActiveSpecialTrip(specialTripId)
                sessionManager.setDriverShiftStart(System.currentTimeMillis())
                LocationTrackingService.start(getApplication(), gpsTripId)
                startLiveLocationUpdates()
                startStatusPolling()
                startBacklogPolling()
                _state.value = ShiftState.OnShift(gpsTripId, specialTripId = specialTripId)
                _actionMessage.value = "بدأت الرحلة الخاصة"
                loadSpecialTrips()
            } catch (_: Exception) {
                _actionMessage.value = "تعذر الاتصال بالخادم — حاول مجدداً"
            }
        }
    }

    /**
     * يُنهي الجلسة محلياً بعد فحص النقاط المعلّقة ثم ينفّذ onSwitch.
     * بيانات السائق الشخصية تُمسح عبر clearDriverSession().
     */
    fun switchAccount(onSwitch: () -> Unit) = guardPendingPoints {

        LocationTrackingService.stop(getApplication())
        sessionManager.clearDriverSession()
        _state.value = ShiftState.LoggedOut
        _actionMessage.value = "تم تسجيل الخروج وإلغاء تسجيل الجهاز"
        onSwitch()
    }

    /**
     * إنذار طوارئ: يُرسل آخر موقع معروف مع بيانات الرحلة الحالية،
     * ويُعاد مرة واحدة بعد ثانيتين عند الفشل.
     */
    fun triggerEmergency() {
        // Only allowed while on shift. The trip id is taken from the state at the moment of the
        // trigger.
        val onShift = _state.value as? ShiftState.OnShift ?: return
        viewModelScope.launch {
            val driverId = sessionManager.getDriverId()
            val token = sessionManager.getDriverToken()
            val vehicleId = sessionManager.getDriverVehicleId()
            val serverUrl = sessionManager.getServerUrl()
            // Missing credentials or server URL end the alert silently, with no message shown.
            if (driverId == null || token == null || vehicleId == null ||
                serverUrl == null || serverUrl.isBlank()
            ) return@launch

            val location = getLastKnownLocationOrNull()
            // Fix age is in whole seconds, truncated (2.9 s becomes 2) and clamped at 0. It is
            // null when there is no location.
            val accuracyAgeSec = location?.let {
                val nanos = SystemClock.elapsedRealtimeNanos() - it.elapsedRealtimeNanos
                (nanos / 1_000_000_000L).coerceAtLeast(0)
            }
            val request = EmergencyRequest(
                driverId = driverId,
                token = token,
                vehicleId = vehicleId,
                tripId = onShift.tripId,
                latitude = location?.latitude,
                longitude = location?.longitude,
                timestampEpochMillis = System.currentTimeMillis(),
                clientEventId = UUID.randomUUID().toString(),
                locationAgeSec = accuracyAgeSec,
                accuracyM = location?.takeUnless { loc -> !loc.hasAccuracy() }?.accuracy
            )

            var sent = false
            // At most two attempts, with the delay only between them. An exception counts as a
            // failed attempt. Both attempts send the same request, so they share one clientEventId.
            for (attempt in 1..2) {
                sent = try {
                    apiService.emergencyAlert(serverUrl, request).ok
                } catch (_: Exception) {
                    false
                }
                if (sent) break
                if (attempt == 1) delay(EmergencyRetryDelayMs)
            }
            _actionMessage.value = if (sent) {
                "تم إرسال نداء الطوارئ لإدارة المدرسة"
            } else {
                "تعذر إرسال نداء الطوارئ عبر التطبيق — تواصل هاتفياً فوراً"
            }
        }
    }
}
