/*
 * Drains deferred attendant actions through AttendantActionSync once the network is connected.
 * enqueueDrain queues one connectivity-gated request under a unique name. doWork then succeeds
 * when drain reports true and otherwise asks WorkManager to retry.
 */
package com.elnolin.unified.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

val FINAL_ERRORS: Set<String> = setOf(
    "round_ended",
    "round_closed_or_not_found",
    "round_not_found",
    "round_not_open",
    "round_taken",
    "not_in_this_round",
    "student_not_found",
    "not_found",
    "not_found_or_not_boarded",
    "invalid_status",
    "already_dropped_off",
    "invalid_request",
    "missing_params"
)

/**
 * يفرّغ إجراءات المرافق المؤجلة عبر [AttendantActionSync] عند توفر الشبكة.
 */
class AttendantSyncWorker(
    context: Context,
    params: WorkerParameters,
    private val sync: AttendantActionSync
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result =
        if (sync.drain()) Result.success() else Result.retry()

    companion object {
        private const val WORK_NAME = "attendant_actions_sync_work"

        fun enqueueDrain(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // Exponential backoff starting at 30 seconds doubles the wait on each attempt (30 s,
            // then 60 s, then 120 s) up to WorkManager's cap.
            val request = OneTimeWorkRequestBuilder<AttendantSyncWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build()

            // APPEND_OR_REPLACE chains a new drain behind one that is already queued instead of
            // cancelling it. If the earlier chain failed or was cancelled, it starts a fresh one.
            WorkManager.getInstance(context).enqueueUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                request
            )
        }
    }
}
