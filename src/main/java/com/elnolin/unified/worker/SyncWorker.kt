/*
 * Uploads locally stored GPS points that have not yet been synced, then schedules its own next
 * run. doWork first reads four session values and stops with success if any is missing. It then
 * prunes old rows, picks a batch size from the backlog, and uploads the batch as one request per
 * trip. Points accepted by the server are deleted in one step, and a follow-up run is chained
 * unless the run is retrying. Every run chains through one unique work name, which the companion
 * functions replace or cancel.
 */
package com.elnolin.unified.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.LocationBatchRequest
import com.elnolin.unified.data.LocationDao
import com.elnolin.unified.data.LocationPoint
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.service.DriverSessionEnd
import java.util.concurrent.TimeUnit

/**
 * Uploads unsynced local GPS points in batches, one `LocationBatchRequest` per trip,
 * and removes the accepted rows from the local database.
 */
class SyncWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    private val locationDao: LocationDao,
    private val apiService: ApiService,
    private val sessionManager: SessionManager
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        // A missing session value returns success rather than retry, so WorkManager does not back
        // off and retry, and no follow-up run is chained.
        val driverId = sessionManager.getDriverId() ?: return Result.success()
        val driverToken = sessionManager.getDriverToken() ?: return Result.success()
        val serverUrl = sessionManager.getServerUrl() ?: return Result.success()
        val ownerKey = sessionManager.driverOwnerKey() ?: return Result.success()

        // Uses a 24-hour cutoff: a point synced more than a day ago is removed.
        locationDao.pruneSynced(System.currentTimeMillis() - PRUNE_AGE_MILLIS)
        // Two cutoffs come from separate clock reads; both constants are 30 days, so they differ
        // only by the time between the reads.
        locationDao.pruneStaleUnsynced(
            ownerKey,
            System.currentTimeMillis() - STALE_UNSYNCED_AGE_MILLIS,
            System.currentTimeMillis() - OTHERS_UNSYNCED_AGE_MILLIS
        )

        val backlog = locationDao.unsyncedCount(ownerKey)
        // A backlog of 350 is above 300 and gets 400 rows; a backlog of exactly 300 gets 100.
        val batchSize = if (backlog > BACKLOG_THRESHOLD) BACKLOG_BATCH_SIZE else BATCH_SIZE
        val batch = locationDao.getUnsyncedBatch(ownerKey, batchSize)

        val result = if (batch.isEmpty()) {
            Result.success()
        } else {
            val confirmed = mutableListOf<LocationPoint>()
            var hadFailure = false
            // Each trip is uploaded on its own, so one trip that fails does not block the others
            // in the batch.
            for ((tripId, points) in batch.groupBy { it.tripId }) {
                try {
                    val bootCount = GpsBatchUpload.bootCount(applicationContext)
                    val elapsed = GpsBatchUpload.nowElapsed()
                    val req = LocationBatchRequest(
                        tripId = tripId,
                        driverId = driverId,
                        token = driverToken,
                        points = GpsBatchUpload.toBatchPoints(points, bootCount, elapsed)
                    )
                    val response = apiService.uploadLocationBatch(serverUrl, req)
                    // Any outcome other than Done leaves that trip's points unsynced, so a later
                    // run sends them again.
                    val outcome = GpsBatchUpload.verify(response, points.size)
                    if (outcome is GpsBatchUpload.Outcome.Done) {
                        GpsBatchUpload.reportDropped(tripId, outcome.dropped, response)
                        // Accepted batches are removed locally, even when the server dropped some points.
                        confirmed.addAll(points)
                        // The round is cleared only when the trip matches the current active trip,
                        // so a reply for an older trip leaves a newer round alone.
                        if (response.roundAutoEnded) {
                            val activeTripId = sessionManager.getDriverActiveTripId()
                            if (tripId == activeTripId) sessionManager.setDriverActiveRound(null)
                        }
                    } else {
                        hadFailure = true
                        // A 401 that /MyStatus confirms ends the driver session: nothing is left to send.
                        if (response.error == "unauthorized" &&
                            DriverSessionEnd.onUnauthorized(applicationContext, apiService, sessionManager)) return Result.success()
                    }
                } catch (e: Exception) {
                    // The exception is swallowed, and the loop moves on to the next trip.
                    hadFailure = true
                }
            }
            // Confirmed points from all successful trips are deleted together after the loop.
            if (confirmed.isNotEmpty()) locationDao.deleteAll(confirmed)
            if (hadFailure) Result.retry() else Result.success()
        }

        if (result !is Result.Retry) {
            // A full batch or remaining unsynced rows chain a short follow-up run;
            // otherwise an active round keeps the regular interval.
            when {
                // A full batch, for example 100 rows when the batch size is 100, may mean more
                // rows are waiting, so a run follows after 2 seconds.
                batch.size >= batchSize || locationDao.unsyncedCount(ownerKey) > 0 ->
                    scheduleNext(applicationContext, CATCH_UP_DELAY_SECONDS, ExistingWorkPolicy.APPEND_OR_REPLACE)
                sessionManager.getDriverActiveTripId() != null ->
                    scheduleNext(applicationContext, SYNC_INTERVAL_SECONDS, ExistingWorkPolicy.APPEND_OR_REPLACE)
            }
        }

        // The flush runs even when uploads succeeded; a false result turns the whole run into a
        // retry.
        if (!PendingShiftEnd.flush(apiService, sessionManager)) {
            return Result.retry()
        }

        return result
    }

    companion object {
        /**
         * scheduleNext and cancel both use this name, so at most one chain of sync runs exists.
         */
        private const val WORK_NAME = "location_sync_work"
        private const val SYNC_INTERVAL_SECONDS = 120L
        private const val BATCH_SIZE = 100
        private const val BACKLOG_BATCH_SIZE = 400
        private const val BACKLOG_THRESHOLD = 300
        private const val PRUNE_AGE_MILLIS = 24 * 60 * 60 * 1000L

        // Unsynced rows older than 30 days are pruned.
        private const val STALE_UNSYNCED_AGE_MILLIS = 30L * 24 * 60 * 60 * 1000L
        private const val OTHERS_UNSYNCED_AGE_MILLIS = 30L * 24 * 60 * 60 * 1000L

        // Delay before the next slice when a backlog remains.
        private const val CATCH_UP_DELAY_SECONDS = 2L

        /**
         * Both entry points enqueue an immediate run with REPLACE, which drops any pending delayed
         * run under the same name.
         */
        fun enqueueNow(context: Context) = scheduleNext(context, delaySeconds = 0L)
        fun schedulePeriodic(context: Context) = scheduleNext(context, delaySeconds = 0L)

        // A run chains its follow-up with APPEND_OR_REPLACE: REPLACE would cancel the run itself.
        private fun scheduleNext(context: Context, delaySeconds: Long = SYNC_INTERVAL_SECONDS, policy: ExistingWorkPolicy = ExistingWorkPolicy.REPLACE) {
            // A run only starts while a network connection is available.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request = OneTimeWorkRequestBuilder<SyncWorker>()
                .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .build()

            WorkManager.getInstance(context)
                .enqueueUniqueWork(WORK_NAME, policy, request)
        }

        /**
         * This removes the pending unique work, which stops the self-chained sequence until
         * something enqueues it again.
         */
        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
        }
    }
}
