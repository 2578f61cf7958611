/*
 * Runs a foreground service that records high-accuracy GPS fixes about every 10 seconds for one
 * tracking target, either a round or a special trip. It stores the fixes in a local table keyed by
 * owner, kind and id, and uploads them in oldest-first batches. The companion object holds the
 * entry points: startTarget saves the target in shared preferences and starts the service with
 * intent extras, while stop and finish clear those preferences and delete the target's local
 * points. onStartCommand resolves the target, drains any previous target, then requests location
 * updates; each callback inserts records and starts a flush unless another flush holds sendMutex.
 * flush returns DONE, FAILED or STOP, and callers treat STOP by calling stopIfCurrent.
 */
package com.elnolin.unified.service

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.IBinder
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.AppDatabase
import com.elnolin.unified.data.AttendantGpsPoint
import com.elnolin.unified.data.AttendantGpsPointDao
import com.elnolin.unified.data.AttendantGpsPointRecord
import com.elnolin.unified.data.AttendantLocationPingRequest
import com.elnolin.unified.data.AttendantSpecialTripLocationPingRequest
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.ui.attendant.GeoFix
import com.elnolin.unified.worker.GpsBatchUpload
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Hilt injects the three lateinit fields before onCreate, so they can be used from onCreate
 * onward.
 */
@AndroidEntryPoint
class AttendantLocationTrackingService : Hilt_AttendantLocationTrackingService() {

    /**
     * State and helpers that work without a running service, so finish can flush from outside it
     * while sendMutex still excludes the service's own flushes.
     */
    companion object {
        /**
         * The preference file holds only the current target: kind, id and start time. The
         * round-instance key is only read as a fallback id and is removed on every write.
         */
        private const val PREFS = "attendant_gps_tracking"
        private const val KEY_ROUND_INSTANCE_ID = "round_instance_id"
        private const val KEY_TARGET_ID = "target_id"
        private const val KEY_KIND = "target_kind"
        private const val KEY_STARTED_AT = "started_at"
        private const val EXTRA_TARGET_ID = "extra_target_id"
        private const val EXTRA_KIND = "extra_target_kind"
        private const val EXTRA_PREVIOUS_TARGET_ID = "extra_previous_target_id"
        private const val EXTRA_PREVIOUS_KIND = "extra_previous_kind"
        private const val NOTIFICATION_ID = 1002
        /**
         * Serves both as the location request interval and as the default flush timeout in finish.
         */
        private const val PING_INTERVAL_MS = 10000L
        /**
         * Maximum number of stored rows read and sent in one upload request.
         */
        private const val BATCH_SIZE = 60
        /**
         * Passed to insertAtomically with every insert as its pending-row limit.
         */
        private const val MAX_PENDING = 2000
        /**
         * Extra batches allowed once the server reports the target ended. For example, if the end
         * is reported on batch 3, the loop limit becomes 43.
         */
        private const val DRAIN_AFTER_END_BATCHES = 40

        @Volatile
        var lastFix: GeoFix? = null
            private set
        /**
         * One lock shared by all flush calls, so only one flush at a time reads, sends and deletes
         * batches.
         */
        private val sendMutex = Mutex()

        /**
         * نطاق مستقل عن عمر الخدمة، فيكتمل حذف النقاط المحلية حتى بعد إيقافها.
         */
        private val cleanupScope = CoroutineScope(
            SupervisorJob() + Dispatchers.IO +
                CoroutineExceptionHandler { _, _ -> }
        )

        /**
         * Returns the stored target only if it was started on the current calendar day in the
         * device's default time zone. A target started at 23:50 reads as null at 00:05 the next
         * day, although its preferences are not cleared. A missing start time reads as 0 and does
         * not match today.
         */
        fun activeTarget(context: Context): TrackTarget? {
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val target = storedTarget(context) ?: return null
            val startedAt = prefs.getLong(KEY_STARTED_AT, 0L)
            val started = Calendar.getInstance().apply { timeInMillis = startedAt }
            val now = Calendar.getInstance()
            // Year and day-of-year are compared together, so the same day number in a different
            // year does not match.
            val sameDay = started.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                started.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
            return target.takeIf { sameDay }
        }

        /**
         * Yields an id only when the active target is a round.
         */
        fun activeRoundInstanceId(context: Context): String? =
            activeTarget(context)?.takeIf { it.kind == "round" }?.id

        /**
         * Yields an id only when the active target is a special trip.
         */
        fun activeSpecialTripId(context: Context): String? =
            activeTarget(context)?.takeIf { it.kind == "special" }?.id

        fun start(context: Context, roundInstanceId: String) {
            startTarget(context, TrackTarget.round(roundInstanceId))
        }

        fun startSpecialTrip(context: Context, specialTripId: String) {
            startTarget(context, TrackTarget.special(specialTripId))
        }

        /**
         * previous is set only when the stored target differs from the new one. Restarting the
         * same target therefore sends no previous extras, and onStartCommand does not drain it.
         */
        fun startTarget(context: Context, target: TrackTarget) {
            val previous = storedTarget(context)?.takeIf { it != target }
            // commit writes synchronously, so the preferences already name the new target before
            // the service starts and before any stopIfCurrent compares against it.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .remove(KEY_ROUND_INSTANCE_ID)
                .putString(KEY_KIND, target.kind)
                .putString(KEY_TARGET_ID, target.id)
                .putLong(KEY_STARTED_AT, System.currentTimeMillis())
                .commit()
            val intent = Intent(context, AttendantLocationTrackingService::class.java)
                .putExtra(EXTRA_KIND, target.kind)
                .putExtra(EXTRA_TARGET_ID, target.id)
            if (previous != null) {
                intent.putExtra(EXTRA_PREVIOUS_KIND, previous.kind)
                    .putExtra(EXTRA_PREVIOUS_TARGET_ID, previous.id)
            }
            // The system requires the started service to call startForeground promptly;
            // onStartCommand does that before any other check.
            context.startForegroundService(intent)
        }

        /**
         * يستأنف التتبع إذا كان الهدف المخزَّن لا يزال نشطاً اليوم.
         */
        fun resumeIfActive(context: Context) {
            // activeTarget applies the same-day rule, so a target started on an earlier day is not
            // resumed.
            val target = activeTarget(context) ?: return
            try {
                startTarget(context, target)
            } catch (_: Exception) {
                // قد يفشل بدء خدمة الموقع في المقدّمة — لا ضرر عند عدم الاستئناف.
            }
        }

        /**
         * The target is read before its preferences are cleared so that its points can still be
         * deleted afterwards. The deletion runs on cleanupScope, so it is not cancelled when the
         * service stops.
         */
        fun stop(context: Context) {
            val previous = storedTarget(context)
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .remove(KEY_KIND)
                .remove(KEY_TARGET_ID)
                .remove(KEY_ROUND_INSTANCE_ID)
                .remove(KEY_STARTED_AT)
                .commit()
            context.stopService(Intent(context, AttendantLocationTrackingService::class.java))
            previous?.let { deletePoints(context, it) }
        }

        /**
         * Uses the given target, or the stored one; if there is neither, it returns without
         * stopping anything. It tries up to 20 batches within timeoutMs. A timeout gives null, and
         * the function continues to the local cleanup.
         */
        suspend fun finish(
            context: Context,
            apiService: ApiService,
            sessionManager: SessionManager,
            target: TrackTarget? = null,
            timeoutMs: Long = PING_INTERVAL_MS
        ) {
            val finishTarget = target ?: storedTarget(context) ?: return
            try {
                withTimeoutOrNull(timeoutMs) {
                    flush(context, apiService, sessionManager, finishTarget, maxBatches = 20)
                }
            } catch (error: CancellationException) {
                // Cancellation is rethrown so a caller's cancellation is not swallowed; every
                // other failure still falls through to stopIfCurrent.
                throw error
            } catch (_: Exception) {
                // التنظيف المحلي لا يُعلَّق بعطل الشبكة.
            }
            // Stops the service only if this target is still the current one. Otherwise it deletes
            // only this target's points, so a newer target keeps running.
            stopIfCurrent(context, finishTarget)
        }

        fun stopIfCurrent(context: Context, target: TrackTarget) {
            // TrackTarget is a data class, so this check compares kind and id.
            if (storedTarget(context) == target) stop(context) else deletePoints(context, target)
        }

        /**
         * Derives the fix's age from the elapsed-realtime clock and subtracts it from the wall
         * clock. For example, a fix 3,000 ms old read at wall time 100,000 gives atMs 97,000. A
         * negative age is clamped to 0.
         */
        fun rememberFix(location: Location) {
            val age = ((SystemClock.elapsedRealtimeNanos() - location.elapsedRealtimeNanos) / 1_000_000L)
                .coerceAtLeast(0L)
            lastFix = GeoFix(
                lat = location.latitude,
                lng = location.longitude,
                accuracyM = if (location.hasAccuracy()) location.accuracy else null,
                atMs = System.currentTimeMillis() - age
            )
        }

        /**
         * A blank id gives null. A null kind is treated as a round, and any kind other than round
         * or special gives null.
         */
        private fun targetFrom(kind: String?, id: String?): TrackTarget? {
            if (id.isNullOrBlank()) return null
            return when (kind) {
                "special" -> TrackTarget.special(id)
                "round", null -> TrackTarget.round(id)
                else -> null
            }
        }

        /**
         * Prefers the generic id key and falls back to the round-instance key. With no kind
         * stored, that id becomes a round target.
         */
        private fun storedTarget(context: Context): TrackTarget? {
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val id = prefs.getString(KEY_TARGET_ID, null)
                ?: prefs.getString(KEY_ROUND_INSTANCE_ID, null)
            return targetFrom(prefs.getString(KEY_KIND, null), id)
        }

        /**
         * Uses the application context so the coroutine keeps no reference to a short-lived
         * context; database failures are ignored.
         */
        private fun deletePoints(context: Context, target: TrackTarget) {
            val appContext = context.applicationContext
            cleanupScope.launch {
                try {
                    AppDatabase.getInstance(appContext).attendantGpsPointDao()
                        .deleteTarget(target.kind, target.id)
                } catch (e: Exception) {
                    // Database failures are ignored.
                }
            }
        }

        /**
         * Every point in a batch receives the same currentBootCount and elapsedNow snapshot, so
         * their ages are measured at one moment.
         */
        private fun toApi(item: AttendantGpsPointRecord, currentBootCount: Int, elapsedNow: Long): AttendantGpsPoint =
            AttendantGpsPoint(
                latitude = item.latitude,
                longitude = item.longitude,
                accuracy = item.accuracy,
                speed = item.speed,
                timestampEpochMillis = item.timestampEpochMillis,
                ageMs = ageOf(item.elapsedAtCaptureMs, item.bootCount, currentBootCount, elapsedNow)
            )

        /**
         * عمر النقطة لحظة الإرسال. يُعاد null إذا سبقت لحظة الالتقاط الساعة الحالية أو ثبت
         * أنها من إقلاع آخر للجهاز.
         */
        internal fun ageOf(
            elapsedAtCaptureMs: Long?,
            recordBootCount: Int?,
            currentBootCount: Int,
            elapsedNow: Long
        ): Long? {
            // A point captured at elapsed 5,000 ms and sent at 12,000 ms in the same boot has age
            // 7,000. A boot count below zero means unknown, so the boot check is skipped and the
            // age is kept.
            val capturedAt = elapsedAtCaptureMs ?: return null
            // Elapsed time restarts at each boot, so a capture time ahead of now cannot be
            // measured against the current clock.
            if (capturedAt > elapsedNow) return null
            // لا يُرفض العمر إلا عند ثبوت اختلاف رقم الإقلاع.
            if (currentBootCount >= 0 && recordBootCount != null && recordBootCount != currentBootCount) return null
            return elapsedNow - capturedAt
        }

        /**
         * Returns FAILED at once when there is no owner key. Only non-empty batches count toward
         * the limit, so DONE can also mean the limit was reached with rows still pending.
         */
        suspend fun flush(
            context: Context,
            apiService: ApiService,
            sessionManager: SessionManager,
            target: TrackTarget,
            maxBatches: Int = 5
        ): FlushResult {
            // تُرسَل أقدم النقاط أولاً وتُمسح الدفعة بعد القبول.
            val ownerKey = sessionManager.attendantOwnerKey() ?: return FlushResult.FAILED
            val dao = AppDatabase.getInstance(context).attendantGpsPointDao()
            val currentBootCount = GpsBatchUpload.bootCount(context)
            // The whole drain holds the lock. While it is held, handleLocationRecords skips its
            // own flush and leaves its new rows to the running loop.
            return sendMutex.withLock {
                var result = FlushResult.DONE
                var endedSeen = false
                var drainLimit = maxBatches
                var batchesProcessed = 0
                // drainLimit can grow once, when the first ended reply arrives.
                while (batchesProcessed < drainLimit) {
                    val batch = try {
                        dao.oldestBatch(ownerKey, target.kind, target.id, BATCH_SIZE)
                    } catch (_: Exception) {
                        result = FlushResult.FAILED
                        break
                    }
                    // An empty batch means nothing is left for this owner and target; the loop
                    // exits with the current result.
                    if (batch.isEmpty()) break
                    batchesProcessed += 1
                    // Credentials are read again for each batch, so a session cleared mid-drain
                    // stops the loop with FAILED and leaves the rows stored.
                    val attendantId = sessionManager.getAttendantId()
                    val authToken = sessionManager.getAttendantToken()
                    val serverUrl = sessionManager.getServerUrl()
                    if (attendantId == null || authToken == null || serverUrl.isNullOrBlank()) {
                        result = FlushResult.FAILED
                        break
                    }
                    // One snapshot per batch, so the ageMs values and sentAtEpochMillis refer to
                    // the same moment.
                    val frozenElapsedNow = SystemClock.elapsedRealtime()
                    val frozenWallTs = System.currentTimeMillis()
                    val points = batch.map { toApi(it, currentBootCount, frozenElapsedNow) }
                    val ids = batch.map { it.id }
                    val response = try {
                        // A thrown error is recorded along with whether it was an IOException,
                        // then handled like a null reply.
                        send(apiService, serverUrl, attendantId, authToken, target, points, frozenWallTs)
                    } catch (e: Exception) {
                        AttendantTrackingMarks.onUploadFailed(SystemClock.elapsedRealtime(), e is java.io.IOException)
                        null
                    }
                    if (response == null) {
                        result = FlushResult.FAILED
                        break
                    }
                    when {
                        response.ok -> {
                            AttendantTrackingMarks.onUploadOk()
                            // Rows are deleted only after the server accepts them. If deletion
                            // fails, the loop stops, because the next read would return and resend
                            // the same rows.
                            if (!deleteSent(dao, ids)) {
                                result = FlushResult.FAILED
                                break
                            }
                            // عند نهاية الجولة تُمنح عدة دفعات إضافية لصرف الرصيد المحفوظ.
                            if (response.ended && !endedSeen) {
                                drainLimit = batchesProcessed + DRAIN_AFTER_END_BATCHES
                                endedSeen = true
                            }
                        }
                        // Rows stay stored here; callers that receive STOP call stopIfCurrent,
                        // which deletes them.
                        response.error in STOP_ERRORS -> {
                            result = FlushResult.STOP
                            break
                        }
                        response.error == "invalid_request" -> {
                            // الدفعة المرفوضة كطلب غير صالح تُحذف بدل إعادة إرسالها.
                            if (!deleteSent(dao, ids)) {
                                result = FlushResult.FAILED
                                break
                            }
                        }
                        else -> {
                            // Any other server error counts as a non-network failure, and the rows
                            // are kept for a later flush.
                            AttendantTrackingMarks.onUploadFailed(SystemClock.elapsedRealtime(), false)
                            result = FlushResult.FAILED
                            break
                        }
                    }
                }
                // Once the server has reported the end, STOP is returned even if a later batch
                // failed, so callers end tracking.
                if (endedSeen) FlushResult.STOP else result
            }
        }

        /**
         * Sends the batch to the endpoint for the target's kind and maps each reply into
         * PingReply, using tripEnded or roundEnded as ended.
         */
        @Suppress("LongParameterList")
        private suspend fun send(
            apiService: ApiService,
            serverUrl: String,
            attendantId: String,
            authToken: String,
            target: TrackTarget,
            points: List<AttendantGpsPoint>,
            fixWallEpochMillis: Long
        ): PingReply? = if (target.kind == "special") {
            val response = apiService.attendantSpecialTripLocationPing(
                serverUrl,
                AttendantSpecialTripLocationPingRequest(
                    attendantId = attendantId,
                    token = authToken,
                    specialTripId = target.id,
                    points = points,
                    sentAtEpochMillis = fixWallEpochMillis
                )
            )
            PingReply(response.ok, response.tripEnded, response.error)
        } else {
            // واجهة الجولة تأخذ أحدث نقطة موقعاً حالياً إلى جانب الدفعة كاملة.
            val latestPoint = points.maxByOrNull { it.timestampEpochMillis } ?: return null
            val response = apiService.attendantLocationPing(
                serverUrl,
                AttendantLocationPingRequest(
                    attendantId = attendantId,
                    token = authToken,
                    roundInstanceId = target.id,
                    latitude = latestPoint.latitude,
                    longitude = latestPoint.longitude,
                    points = points,
                    sentAtEpochMillis = fixWallEpochMillis
                )
            )
            PingReply(response.ok, response.roundEnded, response.error)
        }

        /**
         * Errors that end tracking for the target; every other error except invalid_request keeps
         * the rows for a retry.
         */
        private val STOP_ERRORS = setOf(
            "round_closed_or_not_found",
            "unauthorized",
            "round_ended",
            "round_taken",
            "not_found"
        )

        /**
         * Reports failure as false instead of throwing, so flush can set FAILED and break.
         */
        private suspend fun deleteSent(
            dao: AttendantGpsPointDao,
            ids: List<Long>
        ): Boolean = try {
            dao.deleteByIds(ids)
            true
        } catch (_: Exception) {
            false
        }

        /**
         * One reply shape for both endpoints, so flush handles rounds and special trips alike.
         */
        class PingReply(val ok: Boolean, val ended: Boolean, val error: String?)
    }

    /**
     * DONE: drained or limit reached without error. FAILED: stopped early with rows kept. STOP:
     * the server closed or rejected the target.
     */
    enum class FlushResult { DONE, FAILED, STOP }

    /**
     * kind is always "round" or "special" when built through the factory methods, and targetFrom
     * accepts only those two kinds.
     */
    data class TrackTarget(val kind: String, val id: String) {
        companion object {
            fun round(roundInstanceId: String) = TrackTarget("round", roundInstanceId)
            fun special(specialTripId: String) = TrackTarget("special", specialTripId)
        }
    }

    @Inject
    lateinit var apiService: ApiService

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var gpsDao: AttendantGpsPointDao

    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and the handler swallows
     * uncaught exceptions. Cancelling the scope in onDestroy abandons in-flight flushes, whose
     * rows stay stored because deletion only follows acceptance.
     */
    private val serviceScope = CoroutineScope(
        SupervisorJob() +
            Dispatchers.IO +
            CoroutineExceptionHandler { _, _ -> }
    )
    private lateinit var fusedClient: FusedLocationProviderClient

    @Volatile
    private var target: TrackTarget? = null
    /**
     * Computed once per service instance; a negative value is stored as a null boot count.
     */
    private val bootCount by lazy { GpsBatchUpload.bootCount(this) }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        fusedClient = LocationServices.getFusedLocationProviderClient(this)
    }

    @android.annotation.SuppressLint("MissingPermission")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Taken from the intent extras first, then from the value already held, then from the
        // same-day stored target.
        target = intent?.let {
            targetFrom(it.getStringExtra(EXTRA_KIND), it.getStringExtra(EXTRA_TARGET_ID))
        } ?: target ?: activeTarget(this)
        val previous = intent?.let {
            targetFrom(it.getStringExtra(EXTRA_PREVIOUS_KIND), it.getStringExtra(EXTRA_PREVIOUS_TARGET_ID))
        }
        val fine = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        try {
            // Called before the permission and target checks, so the foreground requirement is met
            // even when the service stops itself at once.
            startForeground(NOTIFICATION_ID, buildNotification(target?.kind))
        } catch (_: Exception) {
            stopSelf()
            return START_NOT_STICKY
        }

        val currentTarget = target
        // Without fine location permission or a target, the service stops and asks not to be
        // restarted.
        if (!fine || currentTarget == null) { stopSelf(); return START_NOT_STICKY }
        // The failure count is reset only when this command switches from another target.
        AttendantTrackingMarks.onTrackingStart(SystemClock.elapsedRealtime(), resetFailures = previous != null)
        // The previous target is drained and stale rows are deleted before the first flush of the
        // current target; a STOP from that flush ends tracking if the target is still current.
        serviceScope.launch {
            // عند تبديل الهدف تُنهى جلسة الهدف السابق أولاً.
            replacePreviousTarget(previous, currentTarget)
            if (flush(this@AttendantLocationTrackingService, apiService, sessionManager, currentTarget) == FlushResult.STOP) {
                stopIfCurrent(this@AttendantLocationTrackingService, currentTarget)
            }
        }
        // Removes any earlier registration of this callback before registering it again with the
        // request below.
        fusedClient.removeLocationUpdates(locationCallback)
        // High accuracy every 10 seconds, with delivery delay 0 so fixes are not batched, waiting
        // for an accurate first fix.
        val request = LocationRequest.Builder(
            Priority.PRIORITY_HIGH_ACCURACY,
            PING_INTERVAL_MS
        )
            .setMinUpdateIntervalMillis(PING_INTERVAL_MS)
            .setMaxUpdateDelayMillis(0L)
            .setWaitForAccurateLocation(true)
            .build()
        // Callbacks run on the main looper, so all database and network work is moved to
        // serviceScope.
        fusedClient.requestLocationUpdates(request, locationCallback, mainLooper)
        // Asks the system to restart the service with the last intent if it is killed.
        return START_REDELIVER_INTENT
    }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // The target is read once, so every location in this result is tagged with the same
            // target even if a switch happens meanwhile.
            val currentTarget = target ?: return
            val currentBootCount = bootCount
            val points = result.locations.map { location ->
                AttendantGpsPointRecord(
                    kind = currentTarget.kind,
                    targetId = currentTarget.id,
                    latitude = location.latitude,
                    longitude = location.longitude,
                    accuracy = location.takeIf { it.hasAccuracy() }?.accuracy,
                    speed = location.takeIf { it.hasSpeed() }?.speed,
                    timestampEpochMillis = location.time.takeIf { it > 0L } ?: System.currentTimeMillis(),
                    elapsedAtCaptureMs = measuredAtElapsed(location),
                    bootCount = currentBootCount.takeIf { it >= 0 }
                )
            }
            result.lastLocation?.let { rememberFix(it) }
            // Insertion and upload run off the main thread.
            serviceScope.launch { handleLocationRecords(points, currentTarget) }
        }
    }

    private suspend fun handleLocationRecords(
        records: List<AttendantGpsPointRecord>,
        target: TrackTarget
    ) {
        // Points are stored with their owner, the key oldestBatch selects by.
        val ownerUserId = sessionManager.attendantOwnerKey() ?: return
        val persisted = try {
            // Each row gets the owner key before insertion. If the insert fails, these points are
            // dropped and no flush is attempted.
            gpsDao.insertAtomically(records.map { it.copy(owner = ownerUserId) }, MAX_PENDING)
            true
        } catch (_: Exception) {
            false
        }
        if (!persisted) return
        // A flush already under way sends these points too.
        if (sendMutex.isLocked) return
        val context = applicationContext
        // Only STOP needs handling here; FAILED and DONE leave the rows for the next callback's
        // flush.
        when (flush(context, apiService, sessionManager, target)) {
            FlushResult.STOP ->
                stopIfCurrent(context, target)
            else -> Unit
        }
    }

    /**
     * Gives the previous target up to 10 batches within 20 seconds. The rows of every target
     * except the current one are then deleted whether or not that flush succeeded.
     */
    private suspend fun replacePreviousTarget(previous: TrackTarget?, current: TrackTarget) {
        if (previous != null && previous != current) {
            withTimeoutOrNull(20_000L) {
                flush(applicationContext, apiService, sessionManager, previous, maxBatches = 10)
            }
        }
        try {
            gpsDao.deleteAllExcept(current.kind, current.id)
        } catch (e: Exception) {
            // Database failures are ignored.
        }
    }

    /**
     * Uses the fix's own elapsed time when it lies between 1 and now. A zero or future value falls
     * back to now, for example 0 becomes the current elapsed time.
     */
    private fun measuredAtElapsed(location: Location): Long {
        val reported = location.elapsedRealtimeNanos / 1_000_000L
        val now = SystemClock.elapsedRealtime()
        return if (reported in 1L..now) reported else now
    }

    private fun buildNotification(kind: String?): Notification {
        // An immutable PendingIntent that opens the activity named by class name when the
        // notification is tapped.
        val open = PendingIntent.getActivity(
            this,
            0,
            Intent().setClassName(this, "com.elnolin.unified.ui.MainActivity"), // MainActivity is not in the build yet
            PendingIntent.FLAG_IMMUTABLE
        )
        // The text names a trip for special targets and a round for every other kind, including
        // null.
        val message = if (kind == "special") {
            "يظهر موقعك اللحظي في البث المباشر ما دامت الرحلة جارية"
        } else {
            "يظهر موقعك اللحظي في البث المباشر ما دامت الجولة مفتوحة"
        }
        // Ongoing, so the user cannot swipe the notification away while tracking runs.
        return NotificationCompat.Builder(this, "location_tracking_channel")
            .setContentTitle("تتبع موقع المرافقة قيد التشغيل")
            .setContentText(message)
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setContentIntent(open)
            .setOngoing(true)
            .build()
    }

    /**
     * Records the stop, unregisters location updates and cancels serviceScope; deletions already
     * launched on cleanupScope still complete.
     */
    override fun onDestroy() {
        AttendantTrackingMarks.onTrackingStopped()
        fusedClient.removeLocationUpdates(locationCallback)
        serviceScope.cancel()
        super.onDestroy()
    }
}
