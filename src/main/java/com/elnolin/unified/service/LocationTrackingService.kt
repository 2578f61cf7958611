/*
 * Runs the driver's trip tracking as a foreground service; there is at most one instance per
 * process. Fixes arrive on the main looper, while database and network work runs on an IO scope
 * that onDestroy cancels. Each accepted fix is stored first, and an upload is tried only once the
 * mode's upload interval has passed since the last attempt. A mutex keeps that upload and
 * forceUploadAndClean from reading the same rows together. The session's hasActiveRound flow
 * drives setRoundMode, which re-requests fixes at the new interval and starts or stops the
 * watchdog and wake lock.
 */
package com.elnolin.unified.service

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.IBinder
import android.os.PowerManager
import android.os.SystemClock
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.GeoVerdict
import com.elnolin.unified.data.GpsDiagRequest
import com.elnolin.unified.data.LocationBatchRequest
import com.elnolin.unified.data.LocationDao
import com.elnolin.unified.data.LocationPingRequest
import com.elnolin.unified.data.LocationPoint
import com.elnolin.unified.data.MyStatusRequest
import com.elnolin.unified.data.ReportPossibleCollisionRequest
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.data.hasActiveRound
import com.elnolin.unified.worker.GpsBatchUpload
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import dagger.hilt.android.AndroidEntryPoint
import java.util.UUID
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The driver's foreground location service: fixes from the fused client go through [GpsAcceptance]
 * into the Room outbox (owner-keyed), are uploaded in batches and pinged live; a round makes the
 * tracking intense and watched; a hard impact raises the possible-collision alert and report.
 */
@AndroidEntryPoint
class LocationTrackingService : Hilt_LocationTrackingService() {

    companion object {
        /**
         * Foreground notification id; watchHealth re-posts under the same id every tick, so the
         * text changes in place.
         */
        private const val NOTIFICATION_ID = 1001
        /**
         * Serves as the collision alert's notification id and as the request code of both its
         * PendingIntents; triggerPossibleCollision cancels the alert by the literal 1004, which
         * has to stay equal to this.
         */
        private const val COLLISION_NOTIFICATION_ID = 1004
        /**
         * start() puts the trip id under this key; showCollisionAlert writes the same string
         * literally into the confirm screen's intent.
         */
        private const val EXTRA_TRIP_ID = "extra_trip_id"
        /**
         * Delivered to this service by the alert's cancel action; onStartCommand handles it before
         * any foreground or trip setup.
         */
        const val ACTION_CANCEL_COLLISION = "com.elnolin.unified.action.CANCEL_COLLISION"
        /**
         * Broadcast by cancelCollision, limited to this app's package.
         */
        const val ACTION_COLLISION_DISMISSED = "com.elnolin.unified.action.COLLISION_DISMISSED"
        // By name: the driver's screens join the build after this service.
        private const val COLLISION_ACTIVITY = "com.elnolin.unified.ui.driver.CollisionConfirmActivity"
        /**
         * Opened by class name from the ongoing notification.
         */
        private const val MAIN_ACTIVITY = "com.elnolin.unified.ui.MainActivity"
        /** CollisionConfirmActivity.CONFIRM_WINDOW_SECONDS: the screen and the report share it. */
        private const val COLLISION_COUNTDOWN_SECONDS = 12
        /**
         * Fix interval outside a round, also passed as the window of the duplicate check.
         */
        private const val INTERVAL_MS = 30_000L
        /**
         * Fix interval during a round, six times denser than outside one.
         */
        private const val ROUND_INTERVAL_MS = 5_000L
        /**
         * Minimum wall-clock time between upload attempts outside a round; with 30-second fixes
         * that is about one upload per two stored points.
         */
        private const val UPLOAD_INTERVAL_MS = 60_000L
        /**
         * Upload spacing during a round; with 5-second fixes about three points are stored per
         * upload.
         */
        private const val ROUND_UPLOAD_INTERVAL_MS = 15_000L
        /**
         * Rows read per batch; a batch spanning two trips becomes two requests, so one request can
         * hold fewer rows than this.
         */
        private const val BATCH_SIZE = 100
        private const val HEALTH_TICK_MS = 30_000L
        /**
         * The first diagnostic goes out ten minutes after the service starts, not at start.
         */
        private const val DIAG_PERIOD_MS = 10 * 60_000L

        /**
         * Set in onCreate and cleared first in onDestroy, so the companion's forceUploadAndClean
         * reaches only a live instance; volatile because its callers run on other threads.
         */
        @Volatile
        private var running: LocationTrackingService? = null

        /**
         * Has no replay, so a value emitted while nothing collects is lost; the one-slot buffer
         * gives the non-suspending tryEmit in onDestroy room to reach a slow collector.
         */
        private val _geoEvents = MutableSharedFlow<GeoVerdict?>(extraBufferCapacity = 1)
        /** Geofence verdicts for the driver screen; null clears the warning when tracking stops. */
        val geoEvents: Flow<GeoVerdict?> = _geoEvents.asSharedFlow()

        /**
         * startForegroundService obliges the service to call startForeground soon, which
         * onStartCommand does first. Calling this again while running only replaces the trip id
         * and refreshes the notification.
         */
        fun start(context: Context, tripId: String) {
            context.startForegroundService(
                Intent(context, LocationTrackingService::class.java).putExtra(EXTRA_TRIP_ID, tripId)
            )
        }

        /**
         * onDestroy then stops fixes, the sensor, the wake lock and every coroutine of the scope.
         */
        fun stop(context: Context) {
            context.stopService(Intent(context, LocationTrackingService::class.java))
        }

        /** Uploads the running service's stored points now; without a running service SyncWorker does it. */
        suspend fun forceUploadAndClean(context: Context) {
            (running ?: return).forceUploadAndClean()
        }
    }

    /**
     * Filled in by Hilt during super.onCreate, so none of these is read before that call.
     */
    @Inject
    lateinit var locationDao: LocationDao

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var apiService: ApiService

    /**
     * SupervisorJob keeps one failed loop from cancelling the others. The empty handler swallows
     * exceptions a child does not catch, so such a loop just ends. The scope is cancelled only in
     * onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, _ -> })
    /**
     * Serialises uploadBatches, so the periodic upload and forceUploadAndClean never read and send
     * the same stored rows at the same time.
     */
    private val uploadMutex = Mutex()
    private lateinit var fusedClient: FusedLocationProviderClient
    /**
     * Not reference-counted: each acquire only renews the timeout, and one release frees it
     * however often the watchdog re-acquired it.
     */
    private var roundWakeLock: PowerManager.WakeLock? = null
    /**
     * Main-thread flag guarding the one-time setup; later start commands only update the trip.
     */
    private var started = false
    /**
     * Written only by setRoundMode on the main thread, and also read by the IO coroutine that
     * decides whether to ping and how long to wait between uploads.
     */
    private var roundMode = false
    private var watchdogJob: Job? = null
    /**
     * Set from the start intent on the main thread or by restoreTripOrStop on the IO scope; while
     * it is null, fixes are judged but not stored.
     */
    @Volatile private var currentTripId: String? = null
    /**
     * Wall-clock start of the last upload attempt, stamped before the attempt runs; zero lets the
     * first stored fix trigger an upload at once.
     */
    @Volatile private var lastUploadAttemptAtMillis = 0L
    /**
     * Updated for every fix, rejected ones included, so the round watchdog takes any fix as proof
     * that updates still arrive.
     */
    @Volatile private var lastLocationAtMs = 0L
    /**
     * Last accepted fix; the collision alert and report take their position and speed from it.
     */
    @Volatile private var lastLocation: Location? = null
    /**
     * Non-null while a collision countdown or report is in progress, which blocks further triggers
     * until it ends or is cancelled.
     */
    @Volatile private var pendingCollisionJob: Job? = null
    /**
     * Time and accuracy of the last accepted fix, the reference for both the duplicate check and
     * classify; rejected fixes leave them unchanged.
     */
    private var lastAcceptedAtMs = 0L
    private var lastAcceptedAccuracy = GpsAcceptance.UNKNOWN_ACCURACY
    /**
     * Elapsed-realtime of the previous fix of any decision, used only for the largest gap in the
     * diagnostics.
     */
    private var lastFixElapsedMs = 0L
    /**
     * Impact thresholds in m/s² beyond gravity; these defaults hold until syncSafetySettings
     * replaces them from the server.
     */
    private var strongImpactMps2 = 25.0
    private var weakImpactMps2 = 15.0
    /**
     * Diagnostic counters since diagPeriodStartMs. handleLocation raises them on the main thread,
     * and rollBackGpsDiag reduces them after a report is accepted.
     */
    private var diagReceived = 0
    private var diagRejected = 0
    private var diagScreenOff = 0
    private var diagMaxGapMs = 0L
    private var diagWorstAccuracy = 0f
    private var diagPeriodStartMs = System.currentTimeMillis()
    /** Read once per service instance and stamped on every stored point. */
    private val bootCount by lazy { GpsBatchUpload.bootCount(this) }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        fusedClient = LocationServices.getFusedLocationProviderClient(this)
        // This lock belongs to round mode; each collision report takes its own separate
        // short-lived lock.
        roundWakeLock = getSystemService(PowerManager::class.java)!!
            .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "unified:round").apply { setReferenceCounted(false) }
        running = this
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A cancel intent may start a fresh instance; stopSelf(startId) then stops it, unless a
        // newer start command has arrived meanwhile.
        if (intent?.action == ACTION_CANCEL_COLLISION) {
            cancelCollision()
            if (!started) stopSelf(startId)
            return START_NOT_STICKY
        }
        try {
            // Runs for every start that is not a cancel; if the system refuses the foreground
            // start, the service stops instead of running on without it.
            startForeground(NOTIFICATION_ID, buildNotification())
        } catch (_: Exception) {
            stopSelf()
            return START_NOT_STICKY
        }
        // A trip id from the intent always wins; without one, the saved active trip is looked up
        // on the IO scope.
        val tripId = intent?.getStringExtra(EXTRA_TRIP_ID)
        if (tripId != null) currentTripId = tripId
        else scope.launch { restoreTripOrStop(sessionManager.getDriverActiveTripId()) }
        if (!started) {
            started = true
            TrackingHealth.onTrackingStarting(locationOn(), running = true)
            TrackingAlerts.onTrackingStarted(this)
            // roundMode is still false here, so tracking starts at the 30-second interval until
            // hasActiveRound reports a round.
            restartLocationRequests()
            // A device without an accelerometer gets no collision detection, and no error is
            // raised.
            getSystemService(SensorManager::class.java)?.let { sm ->
                sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let { sm.registerListener(impactListener, it, SensorManager.SENSOR_DELAY_GAME) }
            }
            // Flushes points left from an earlier run before new ones pile up.
            scope.launch { forceUploadAndClean() }
            scope.launch { syncSafetySettings() }
            scope.launch { watchHealth() }
            // Repeats for the life of the scope; sendGpsDiag itself returns early while no trip is
            // set.
            scope.launch {
                while (true) {
                    delay(DIAG_PERIOD_MS)
                    sendGpsDiag()
                }
            }
            // setRoundMode touches the wake lock, the location requests and roundMode, so each
            // value is applied on the main thread.
            scope.launch { sessionManager.hasActiveRound.collect { withContext(Dispatchers.Main) { setRoundMode(it) } } }
        }
        // A restart after the process died comes with no intent: the saved trip is restored.
        return START_STICKY
    }

    /**
     * running is cleared first, so a forced upload requested from now on finds no instance.
     * Cancelling the scope ends every loop, and also any collision countdown or report still in
     * progress.
     */
    override fun onDestroy() {
        running = null
        fusedClient.removeLocationUpdates(locationCallback)
        getSystemService(SensorManager::class.java)?.unregisterListener(impactListener)
        roundWakeLock?.let { if (it.isHeld) it.release() }
        scope.cancel()
        TrackingHealth.onServiceStopped()
        // Null tells the driver screen to drop any geofence warning.
        _geoEvents.tryEmit(null)
        super.onDestroy()
    }

    /**
     * stopSelf without a start id stops the service even if a newer start command arrived while
     * the saved trip was being read.
     */
    private suspend fun restoreTripOrStop(saved: String?) {
        if (saved == null) {
            // 没有关联trip，停止
            stopSelf()
            return
        }

        // 仅在当前没有trip时恢复保存的trip
        if (currentTripId == null) {
            currentTripId = saved
        }
    }

    private val locationCallback = object : LocationCallback() {
        // Registered on the main looper, so every fix, batched or not, is handled on the main
        // thread in the sorted order.
        override fun onLocationResult(result: LocationResult) {
            // Ordered by the monotonic clock, so wall-clock changes cannot reorder them.
            result.locations.sortedWith(ElapsedRealtimeComparator()).forEach { handleLocation(it) }
        }
    }

    /** One fix, on the main thread: diagnostics, acceptance, then the outbox. */
    private fun handleLocation(location: Location) {
        // Counts as activity for the watchdog before any filtering.
        lastLocationAtMs = System.currentTimeMillis()
        TrackingHealth.onAnyFix()
        val elapsed = measuredAtElapsed(location)
        // The first fix has no predecessor and sets no gap; fixes at elapsed 100 000 and 135 000
        // ms give a 35 000 ms gap, reported as 35 s.
        if (lastFixElapsedMs > 0) diagMaxGapMs = maxOf(diagMaxGapMs, elapsed - lastFixElapsedMs)
        lastFixElapsedMs = elapsed
        diagReceived++
        if (!getSystemService(PowerManager::class.java)!!.isInteractive) diagScreenOff++
        val accuracy = if (location.hasAccuracy()) location.accuracy else GpsAcceptance.UNKNOWN_ACCURACY
        diagWorstAccuracy = maxOf(diagWorstAccuracy, accuracy)
        val at = measuredAtMillis(location)
        // The duplicate check runs first, with the current mode's interval as its window; only a
        // fix that passes it is classified, together with whether it came from the GPS provider.
        val decision = if (GpsAcceptance.INSTANCE.isDuplicate(at, lastAcceptedAtMs, intervalMs(), accuracy, lastAcceptedAccuracy)) {
            GpsDecision.DUPLICATE
        } else {
            GpsAcceptance.INSTANCE.classify(location.provider == LocationManager.GPS_PROVIDER, accuracy, at, lastAcceptedAtMs)
        }
        // Both outcomes count as rejected in the diagnostics and leave the last accepted time,
        // accuracy and location untouched.
        if (decision == GpsDecision.REJECT || decision == GpsDecision.DUPLICATE) {
            diagRejected++
            return
        }
        lastAcceptedAtMs = at
        lastAcceptedAccuracy = accuracy
        lastLocation = location
        TrackingHealth.onAcceptedFix()
        // Without a trip, the fix still updates lastLocation and the health state but is never
        // stored.
        val tripId = currentTripId ?: return
        // tripId is captured now, so a trip change while the insert runs does not move this point
        // to the new trip.
        scope.launch {
            // An upload started by the insert moves lastUploadAttemptAtMillis, which suppresses
            // the ping. With 5-second fixes and a 15-second upload spacing, about one fix in three
            // uploads and the others ping.
            val uploadedBefore = lastUploadAttemptAtMillis
            insertLocationAndMaybeUpload(tripId, location)
            // Between uploads a round keeps the live position fresh with a ping.
            if (roundMode && lastUploadAttemptAtMillis == uploadedBefore) pingLocation(tripId, location)
        }
    }

    /**
     * The point is stored before any network call, so a failed upload or ping loses nothing. The
     * upload's result is ignored, and any rows left wait for the next attempt.
     */
    private suspend fun insertLocationAndMaybeUpload(tripId: String, location: Location) {
        locationDao.insert(
            LocationPoint(
                tripId = tripId,
                latitude = location.latitude,
                longitude = location.longitude,
                speedMetersPerSecond = location.speed,
                timestampEpochMillis = measuredAtMillis(location),
                owner = sessionManager.driverOwnerKey(),
                elapsedAtRecordMs = measuredAtElapsed(location),
                bootCount = bootCount
            )
        )

        // Wall-clock throttle: outside a round, with the last attempt at t, a fix at t+40 s is
        // only stored, while one at t+60 s or later also uploads.
        if (System.currentTimeMillis() - lastUploadAttemptAtMillis >= uploadIntervalMs()) {
            // Stamped before the upload starts, so fixes arriving during a slow upload find the
            // interval not yet passed.
            lastUploadAttemptAtMillis = System.currentTimeMillis()
            uploadPendingNow()
        }
    }

    /**
     * A fix with no time of its own is stamped with the current wall clock.
     */
    private fun measuredAtMillis(location: Location): Long =
        location.time.takeIf { it > 0L } ?: System.currentTimeMillis()

    /**
     * Gives milliseconds since boot at the moment of measurement; for example 5 000 000 000 ns
     * gives 5 000 ms, kept only when it is not later than the current elapsed time.
     */
    private fun measuredAtElapsed(location: Location): Long {
        val reported = location.elapsedRealtimeNanos / 1_000_000L
        val now = SystemClock.elapsedRealtime()
        // A zero or future elapsed time falls back to now.
        return if (reported in 1L..now) reported else now
    }

    /**
     * Read on the main thread and on the IO scope; it follows whatever roundMode was last set.
     */
    private fun intervalMs() = if (roundMode) ROUND_INTERVAL_MS else INTERVAL_MS

    private fun uploadIntervalMs() = if (roundMode) ROUND_UPLOAD_INTERVAL_MS else UPLOAD_INTERVAL_MS

    /**
     * The system location switch; the !! assumes the LocationManager service exists.
     */
    private fun locationOn() = getSystemService(LocationManager::class.java)!!.isLocationEnabled

    /** Uploads the whole backlog now (start, manual refresh); acknowledged rows are deleted. */
    private suspend fun forceUploadAndClean() {
        // At most 50 batches of 100 rows, so one call sends up to 5 000 rows; anything beyond that
        // waits for a later upload.
        uploadPendingNow(maxBatches = 50)
    }

    /**
     * Sends the driver's stored points, oldest first, one batch per trip; rows go once the server's
     * counts acknowledge them. False when something is left or failed.
     */
    private suspend fun uploadPendingNow(maxBatches: Int = 1): Boolean = uploadMutex.withLock {
        // Waits for a running upload instead of starting a parallel one, then reads the rows anew.
        uploadBatches(maxBatches)
    }

    /**
     * Returns true only when a read comes back empty, so a run that sends every row on its last
     * permitted batch still returns false; the callers here ignore the value.
     */
    private suspend fun uploadBatches(maxBatches: Int): Boolean {
        // Missing credentials or owner end the run before any row is read, leaving the outbox as
        // it is.
        val driverId = sessionManager.getDriverId() ?: return false
        val token = sessionManager.getDriverToken() ?: return false
        val url = sessionManager.getServerUrl() ?: return false
        val owner = sessionManager.driverOwnerKey() ?: return false
        repeat(maxBatches) {
            // Reads by this driver's owner key, the same key stamped on each point at insert.
            val batch = locationDao.getUnsyncedBatch(owner, BATCH_SIZE)
            if (batch.isEmpty()) return true
            // Sends one request per trip: 70 rows of trip A and 30 of trip B become two requests,
            // and a failure on B leaves A already deleted.
            for ((tripId, points) in batch.groupBy { it.tripId }) {
                val request = LocationBatchRequest(
                    driverId = driverId,
                    token = token,
                    tripId = tripId,
                    points = GpsBatchUpload.toBatchPoints(points, bootCount, GpsBatchUpload.nowElapsed())
                )
                // A thrown call records a health failure and ends the whole run; this trip's rows
                // and any later ones stay stored.
                val response = try {
                    apiService.uploadLocationBatch(url, request)
                } catch (e: Exception) {
                    TrackingHealth.onFailure(TrackingHealthLogic.failureOfException(e))
                    return false
                }
                // A server-reported error also ends the run with the rows kept; serverAnswered has
                // already handled an unauthorized answer.
                if (!serverAnswered(response.error)) return false
                // Any outcome other than Done keeps the rows. For Done, the dropped points are
                // reported, then every sent row is deleted, dropped ones included.
                val outcome = GpsBatchUpload.verify(response, points.size) as? GpsBatchUpload.Outcome.Done ?: return false
                GpsBatchUpload.reportDropped(tripId, outcome.dropped, response)
                locationDao.deleteAll(points)
                // The round the server ended by itself is over here too.
                if (response.roundAutoEnded && tripId == sessionManager.getDriverActiveTripId()) sessionManager.setDriverActiveRound(null)
            }
        }
        return false
    }

    /**
     * Fire-and-forget: a failure is only recorded in the health state, as the point is already in
     * the outbox.
     */
    private suspend fun pingLocation(tripId: String, location: Location) {
        val driverId = sessionManager.getDriverId() ?: return
        val token = sessionManager.getDriverToken() ?: return
        val url = sessionManager.getServerUrl() ?: return
        val request = LocationPingRequest(
            driverId = driverId,
            token = token,
            tripId = tripId,
            latitude = location.latitude,
            longitude = location.longitude,
            speedMetersPerSecond = location.speed,
            timestampEpochMillis = measuredAtMillis(location)
        )
        val response = try {
            apiService.locationPing(url, request)
        } catch (e: Exception) {
            TrackingHealth.onFailure(TrackingHealthLogic.failureOfException(e))
            return
        }
        serverAnswered(response.error)
    }

    /** Records the server's answer in the health; a 401 goes to DriverSessionEnd. True when clean. */
    private suspend fun serverAnswered(error: String?): Boolean {
        if (error == null) TrackingHealth.onServerOk(sendOk = true) else TrackingHealth.onFailure(TrackingHealthLogic.failureOfError(error))
        if (error == "unauthorized") DriverSessionEnd.onUnauthorized(this, apiService, sessionManager)
        return error == null
    }

    /** The driver's safety settings (collision thresholds) from /MyStatus. */
    private suspend fun syncSafetySettings() {
        // Runs once per service start; a network failure keeps the 25 and 15 m/s² defaults.
        val driverId = sessionManager.getDriverId()
        val token = sessionManager.getDriverToken()
        val url = sessionManager.getServerUrl()
        if (driverId == null || token == null || url.isNullOrBlank()) {
            // Stops the whole service, not only the settings sync: there is no driver to track.
            stopSelf()
            return
        }
        val status = try {
            apiService.getMyStatus(url, MyStatusRequest(driverId = driverId, token = token))
        } catch (_: Exception) {
            return
        }
        // An unauthorized answer ends the session; any error keeps the current thresholds.
        if (status.error == "unauthorized") DriverSessionEnd.onUnauthorized(this, apiService, sessionManager)
        if (status.error != null) return
        strongImpactMps2 = status.collisionThresholdMps2
        weakImpactMps2 = status.collisionWeakThresholdMps2
        // Unregistering lasts for the rest of this instance, since the listener is registered only
        // in the one-time setup.
        if (!status.collisionDetectionEnabled) getSystemService(SensorManager::class.java)?.unregisterListener(impactListener)
    }

    private suspend fun sendGpsDiag() {
        // Nothing is sent while no trip is set, and the counters keep growing until a trip exists.
        val tripId = currentTripId ?: return
        val driverId = sessionManager.getDriverId() ?: return
        val token = sessionManager.getDriverToken() ?: return
        val url = sessionManager.getServerUrl() ?: return
        // The three counts and the period's end are taken on the main thread, where handleLocation
        // changes them, so the rollback later subtracts exactly what was reported.
        val (req, now) = withContext(Dispatchers.Main) { intArrayOf(diagReceived, diagRejected, diagScreenOff) to System.currentTimeMillis() }
        // The largest gap is truncated to whole seconds: 59 999 ms gives 59.
        val request = GpsDiagRequest(
            driverId = driverId,
            token = token,
            tripId = tripId,
            periodStartMs = diagPeriodStartMs,
            periodEndMs = now,
            received = req[0],
            rejected = req[1],
            screenOff = req[2],
            maxGapSec = (diagMaxGapMs / 1000L).toInt(),
            worstAccuracyM = diagWorstAccuracy.toInt()
        )
        // Only ok == true counts as sent; on failure the counters keep accumulating, and the next
        // report covers both periods.
        val sent = try { apiService.gpsDiag(url, request).ok } catch (_: Exception) { false }
        if (sent) withContext(Dispatchers.Main) { rollBackGpsDiag(req, now) }
    }

    /** 回退已计入的诊断计数，并从 now 开始新的统计周期。 */
    private fun rollBackGpsDiag(req: IntArray, now: Long) {
        diagReceived -= req[0]
        diagRejected -= req[1]
        diagScreenOff -= req[2]
        diagMaxGapMs = 0L
        diagWorstAccuracy = 0f
        diagPeriodStartMs = now
    }

    /** Main thread: a round makes the tracking intense, held awake and watched. */
    private fun setRoundMode(intense: Boolean) {
        // Repeated values from the flow change nothing.
        if (intense == roundMode) return
        roundMode = intense
        TrackingHealth.onRoundMode(intense)
        // Fixes are re-requested at the new mode's interval before the watchdog and wake lock
        // change.
        restartLocationRequests()
        watchdogJob?.cancel()
        watchdogJob = null
        if (intense) {
            // A 15-minute timeout, renewed every 5 minutes by watchRoundMode, so the lock lapses
            // on its own if the watchdog stops.
            roundWakeLock?.acquire(15 * 60 * 1000L)
            watchdogJob = scope.launch { watchRoundMode() }
            try {
                // One immediate high-accuracy fix, so the round does not wait a full interval. It
                // goes through handleLocation like any other fix, and a missing permission just
                // skips it.
                fusedClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
                    .addOnSuccessListener { loc -> loc?.let { handleLocation(it) } }
            } catch (_: SecurityException) {}
        } else {
            // Leaving a round releases the lock at once; the watchdog was already cancelled above.
            roundWakeLock?.let { if (it.isHeld) it.release() }
        }
    }

    private fun restartLocationRequests() {
        // Removing first keeps a single registration of the callback, so fixes are not delivered
        // twice after a mode change.
        fusedClient.removeLocationUpdates(locationCallback)
        // Interval and minimum interval are equal, so updates are asked for at the mode's interval
        // and no faster.
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, intervalMs())
            .setMinUpdateIntervalMillis(intervalMs())
            .build()
        try {
            // Without location permission no updates are requested and no error surfaces; during a
            // round the watchdog then retries every minute.
            fusedClient.requestLocationUpdates(request, locationCallback, mainLooper)
        } catch (_: SecurityException) {}
    }

    // حارس يتحقق أن الموقع ما زال يصل خلال الجولة،
    // وإذا توقف يُعيد تشغيله + Wake Lock دوري كل 5 دقائق.
    private suspend fun watchRoundMode() {
        // With 30-second ticks, the wake lock is renewed on every tenth tick, when sinceWake
        // reaches 300 000 ms.
        val tickMs = 30_000L
        val staleMs = 60_000L            // لا قراءة خلال دقيقة = متوقف
        val wakeRefreshMs = 5 * 60_000L  // تجديد Wake Lock كل 5 دقائق
        var sinceWake = 0L
        while (true) {
            kotlinx.coroutines.delay(tickMs)
            sinceWake += tickMs
            if (sinceWake >= wakeRefreshMs) {
                try {
                    roundWakeLock?.acquire(15 * 60 * 1000L)
                } catch (_: Exception) {}
                sinceWake = 0L
            }
            val now = System.currentTimeMillis()
            // lastLocationAtMs starts at zero, so with no fix since start, the first tick of a
            // round already restarts the requests.
            if (now - lastLocationAtMs >= staleMs) {
                Log.w("LocationTracking", "حارس الجولة: ما في قراءة من دقيقة — إعادة تشغيل الموقع")
                TrackingHealth.onAutoRestart()
                withContext(Dispatchers.Main) { restartLocationRequests() }
                // نثبّت lastLocationAtMs تفاؤلياً هنا حتى لا يُعاد التشغيل مرة ثانية
                // قبل أن يصل الرد.
                try {
                    // This one-shot asks for balanced power accuracy rather than the high accuracy
                    // of the regular requests.
                    fusedClient.getCurrentLocation(
                        Priority.PRIORITY_BALANCED_POWER_ACCURACY, null
                    ).addOnSuccessListener { loc -> loc?.let { handleLocation(it) } }
                } catch (_: SecurityException) {}
                lastLocationAtMs = System.currentTimeMillis()
            }
        }
    }

    /** Every tick: the ongoing notification's text and the no-upload / no-location alerts. */
    private suspend fun watchHealth() {
        // Last post times, local to this loop: each alert is re-posted only when alertDue allows,
        // and these times start over when the service starts again.
        var noUploadAlertAt = 0L
        var noLocationAlertAt = 0L
        while (true) {
            delay(HEALTH_TICK_MS)
            TrackingHealth.onLocationSwitch(locationOn())
            try {
                // A missing notification permission only skips the refresh.
                NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, buildNotification())
            } catch (_: SecurityException) {}
            val snap = TrackingHealth.snapshot.value
            val now = TrackingHealth.now()
            // The no-upload alert is cancelled as soon as its condition clears.
            if (!TrackingHealthLogic.noUploadAlertActive(snap, now, suppressed = false)) {
                TrackingAlerts.cancel(this, TrackingAlerts.NO_UPLOAD_ID)
            } else if (TrackingHealthLogic.alertDue(noUploadAlertAt, now)) {
                noUploadAlertAt = now
                // True while a special trip is active, and passed to the text builder as oneShot.
                val oneShot = sessionManager.getDriverActiveSpecialTripId() != null
                TrackingAlerts.post(this, TrackingAlerts.NO_UPLOAD_ID, TrackingTexts.noUpload(TrackingHealthLogic.connectionLostMs(snap, now), snap.lastFailure, oneShot))
            }
            // Any alert other than NONE is posted, again limited by alertDue.
            val alert = TrackingHealthLogic.locationAlert(snap, now)
            if (alert == LocationAlert.NONE) {
                TrackingAlerts.cancel(this, TrackingAlerts.NO_LOCATION_ID)
            } else if (TrackingHealthLogic.alertDue(noLocationAlertAt, now)) {
                noLocationAlertAt = now
                TrackingAlerts.post(this, TrackingAlerts.NO_LOCATION_ID, TrackingTexts.noLocation(alert, TrackingHealthLogic.readingSilenceMs(snap, now)))
            }
        }
    }

    /**
     * Request code 0 and an immutable intent; it opens the main screen by class name.
     */
    private fun openApp(): PendingIntent = PendingIntent.getActivity(
        this, 0, Intent().setClassName(this, MAIN_ACTIVITY), PendingIntent.FLAG_IMMUTABLE
    )

    private fun buildNotification(): Notification {
        // Title and text come from the current health snapshot; connectionLost is true only when
        // the last failure is SUBSCRIPTION.
        val snap = TrackingHealth.snapshot.value
        val now = TrackingHealth.now()
        val notice = TrackingTexts.ongoing(
            TrackingHealthLogic.state(snap, now),
            TrackingHealthLogic.connectionLostMs(snap, now),
            connectionLost = snap.lastFailure == TrackingFailure.SUBSCRIPTION
        )
        return NotificationCompat.Builder(this, "location_tracking_channel")
            .setContentTitle(notice.title)
            .setContentText(notice.text)
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setContentIntent(openApp())
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
    }

    /** A hard jolt while on a trip (beyond the weak threshold; "strong" beyond the strong one). */
    private val impactListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val v = event.values
            // Acceleration magnitude minus gravity, in either direction. A reading of (25, 0, 0)
            // gives about 15.2, a medium impact with the default thresholds; a device at rest, (0,
            // 0, 9.81), gives about 0.
            val impact = abs(sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) - SensorManager.GRAVITY_EARTH)
            // With no trip, or with a countdown already running, the jolt is ignored, so one
            // incident raises one alert.
            if (impact < weakImpactMps2 || currentTripId == null || pendingCollisionJob != null) return
            val tier = if (impact >= strongImpactMps2) "strong" else "medium"
            val location = lastLocation
            // The job starts lazily, so its reference is stored in pendingCollisionJob before it
            // can run. The job receives its own reference so it clears the field only while the
            // field still points to it.
            val thisJob = Ref.ObjectRef<Job?>()
            thisJob.element = scope.launch(start = CoroutineStart.LAZY) {
                // The trip id is read when the job runs, while the location and speed are those at
                // the jolt.
                triggerPossibleCollision(COLLISION_COUNTDOWN_SECONDS, tier, thisJob, currentTripId, location, location?.speed ?: 0f)
            }
            pendingCollisionJob = thisJob.element
            thisJob.element?.start()
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    /**
     * يعرض تنبيه الصدمة، وبعد انتهاء المؤقت يُرسَل بلاغ صدمة محتملة.
     * إعادة محاولة مع كل فشل: 5 محاولات، تأخير 5 ثوان.
     */
    private suspend fun triggerPossibleCollision(
        countdownSeconds: Int,
        tier: String,
        thisJob: Ref.ObjectRef<kotlinx.coroutines.Job?>,
        tripId: String?,
        location: Location?,
        speedMps: Float
    ) {
        withContext(Dispatchers.Main) {
            showCollisionAlert(tier, countdownSeconds)
        }
        // If cancelCollision cancels the job during this wait, the report and the cleanup below
        // are skipped; cancelCollision then does the cleanup itself.
        delay(countdownSeconds * 1000L)
        withWakeLock {
            val s = sessionManager
            val driverId2 = s.getDriverId()
            val token = s.getDriverToken()
            val vehicleId = s.getDriverVehicleId()
            val url = s.getServerUrl()
            // Without a full session no report is sent, but the alert is still removed below.
            if (driverId2 == null || token == null || vehicleId == null || url.isNullOrBlank()) {
                return@withWakeLock
            }
            // One clientEventId is made per incident, before the retries; a speed of 12 m/s before
            // the jolt becomes 43.2 km/h.
            val body = ReportPossibleCollisionRequest(
                driverId = driverId2,
                token = token,
                vehicleId = vehicleId,
                tripId = tripId,
                latitude = location?.latitude,
                longitude = location?.longitude,
                speedBeforeKmh = (speedMps * 3.6).toDouble(),
                timestampEpochMillis = System.currentTimeMillis(),
                tier = tier,
                clientEventId = UUID.randomUUID().toString()
            )
            // Up to five attempts, 5 seconds apart, all with the same body; ok or unauthorized
            // stops them, so at most 20 seconds are spent waiting between attempts.
            repeat(5) { attempt ->
                val resp = try { apiService.reportPossibleCollision(url, body) } catch (_: Exception) { null }
                if (resp?.ok == true || resp?.error == "unauthorized") return@withWakeLock
                if (attempt < 4) delay(5_000L)
            }
        }
        // إزالة إشعار تنبيه الصدمة
        NotificationManagerCompat.from(this).cancel(1004)
        // Cleared only if no newer job has replaced this one.
        if (pendingCollisionJob === thisJob.element) pendingCollisionJob = null
    }

    /**
     * Inline, so return@withWakeLock leaves only the block and the finally still releases the
     * lock.
     */
    private inline fun withWakeLock(block: () -> Unit) {
        val lock = getSystemService(PowerManager::class.java)!!
            .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "unified:collision")
        // Held for up to 60 seconds; the isHeld check covers a lock the timeout has already
        // released.
        lock.acquire(60_000L)
        try {
            block()
        } finally {
            if (lock.isHeld) lock.release()
        }
    }

    /** The full-screen alert (notification 1004) that opens CollisionConfirmActivity. */
    private fun showCollisionAlert(tier: String, countdownSeconds: Int) {
        // The extras carry the tier, the countdown and the trip, plus position and speed in km/h
        // when a fix exists.
        val screen = Intent().setClassName(this, COLLISION_ACTIVITY)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("extra_tier", tier)
            .putExtra("extra_countdown_seconds", countdownSeconds)
            .putExtra("extra_trip_id", currentTripId)
        lastLocation?.let {
            screen.putExtra("extra_latitude", it.latitude)
                .putExtra("extra_longitude", it.longitude)
                .putExtra("extra_speed_before_kmh", it.speed * 3.6)
        }
        // FLAG_UPDATE_CURRENT replaces an earlier alert's extras with this incident's values.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val open = PendingIntent.getActivity(this, COLLISION_NOTIFICATION_ID, screen, flags)
        // Uses the same request code as the activity intent; the two do not collide, since one
        // targets an activity and the other this service.
        val cancel = PendingIntent.getService(
            this, COLLISION_NOTIFICATION_ID,
            Intent(this, LocationTrackingService::class.java).setAction(ACTION_CANCEL_COLLISION), flags
        )
        val alert = NotificationCompat.Builder(this, "tracking_alerts")
            .setSmallIcon(android.R.drawable.ic_dialog_alert)
            .setContentTitle(if (tier == "strong") "احتمال انقلاب" else "احتمال تصادم")
            .setContentText("سيُرسَل تنبيه طوارئ إلى إدارة المدرسة خلال $countdownSeconds ثانية")
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setFullScreenIntent(open, true)
            .setContentIntent(open)
            .addAction(0, "إلغاء الإنذار الخاطئ", cancel)
            .build()
        // Without notification permission no alert appears, yet the countdown and report still
        // run.
        try {
            NotificationManagerCompat.from(this).notify(COLLISION_NOTIFICATION_ID, alert)
        } catch (_: SecurityException) {}
    }

    /** CANCEL_COLLISION: no report is sent, the alert goes, and the screen is told. */
    private fun cancelCollision() {
        // Cancelling during the countdown stops the report; once sending has begun, it ends the
        // retries.
        pendingCollisionJob?.cancel()
        pendingCollisionJob = null
        NotificationManagerCompat.from(this).cancel(COLLISION_NOTIFICATION_ID)
        // Limited to this package, so only this app's receivers get it.
        sendBroadcast(Intent(ACTION_COLLISION_DISMISSED).setPackage(packageName))
    }
}
