/*
 * Polls the server for each linked child's round status and posts a notification when a round
 * changes. schedulePeriodic registers a 15-minute job that waits for a network connection. Each
 * doWork run reads the server URL and the children from SessionManager and fetches each child's
 * status. It compares the new rounds with the JSON snapshot stored by the previous run, then saves
 * the new snapshot. Rounds are matched across runs by type plus date, and all notices for one
 * round reuse one id.
 */
package com.elnolin.unified.worker

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.ChildRoundStatus
import com.elnolin.unified.data.ChildStatusRequest
import com.elnolin.unified.data.SessionManager
import java.util.concurrent.TimeUnit

/**
 * Background polling — runs every 15 min via WorkManager.
 * Refreshes each linked child's status and fires a notification when
 * the pickup state changes, the child is dropped off, or the bus approaches.
 */
class ChildStatusWorker(
    context: Context,
    params: WorkerParameters,
    private val apiService: ApiService,
    private val sessionManager: SessionManager
) : CoroutineWorker(context, params) {

    private val gson = Gson()

    override suspend fun doWork(): Result {
        // With no server URL or no linked children there is nothing to poll, so the run still
        // reports success and the periodic schedule carries on.
        val serverUrl = sessionManager.getServerUrl() ?: return Result.success()
        val children = sessionManager.getParentChildren()
        if (children.isEmpty()) return Result.success()

        for (child in children) {
            try {
                val response = apiService.getChildStatus(
                    serverUrl,
                    ChildStatusRequest(
                        studentId = child.studentId,
                        parentToken = child.token
                    )
                )
                // A response carrying an error skips the child without touching its stored
                // snapshot, so the next successful poll still compares against the last good
                // state.
                if (response.error != null) continue

                sessionManager.updateChild(child.studentId) { it.copy(hasHomeLocation = response.hasHomeLocation) }

                val newRounds = response.rounds.orEmpty()
                // A blank, missing or unparsable snapshot yields an empty list, so every round
                // counts as new on the first poll.
                val prevRounds: List<ChildRoundStatus> = child.lastStatusSnapshot
                    ?.takeIf { it.isNotBlank() }
                    ?.let { runCatching { gson.fromJson(it, Array<ChildRoundStatus>::class.java).toList() }.getOrNull() }
                    .orEmpty()

                val childName = response.studentName ?: child.studentName
                notifyOnChanges(prevRounds, newRounds, childName, child.studentId)

                // The snapshot is saved only after notifications are posted. If anything above
                // throws, the old snapshot stays and the same changes are reported again on the
                // next run.
                sessionManager.updateChild(child.studentId) {
                    it.copy(lastStatusSnapshot = gson.toJson(newRounds))
                }
            } catch (e: Exception) {
                // Skip this child; the remaining children are still polled.
            }
        }
        return Result.success()
    }

    private fun notifyOnChanges(
        prev: List<ChildRoundStatus>,
        next: List<ChildRoundStatus>,
        childName: String?,
        studentId: String
    ) {
        val displayName = if (childName.isNullOrBlank()) "ابنك/ابنتك" else childName
        next.forEach { round ->
            val key = "${round.type}${round.date.orEmpty()}"
            // Rounds match on type plus date, with a null date treated as empty. A round with no
            // earlier match gets a before value of null.
            val before = prev.firstOrNull { "${it.type}${it.date.orEmpty()}" == key }
            val roundLabel = if (round.type == "L") "جولة الذهاب للمنزل" else "جولة القدوم للمدرسة"

            // Pickup-status change
            if (round.pickupStatus != before?.pickupStatus && round.pickupStatus != null && round.pickupStatus != "pending") {
                // This is reached only for a changed, non-null status other than pending. Boarded
                // gets the boarding text and every other status gets the absence text; for
                // example, before null with status boarded fires.
                val title = when (round.pickupStatus) {
                    "boarded" -> "$displayName صعد الباص 🚌 ($roundLabel)"
                    else -> "$displayName سُجِّل غيابه اليوم ($roundLabel)"
                }
                // All three notices for a round share one id, so a drop-off seen in the same run
                // replaces the pickup notice.
                postNotification(notificationIdFor(studentId, round), "تحديث $roundLabel", title)
            }

            // Dropped off
            if (round.dropoffStatus == "dropped_off" && before?.dropoffStatus != "dropped_off") {
                val title = if (round.type == "L") "وصل المنزل 🏠" else "وصل المدرسة 🏫"
                postNotification(
                    notificationIdFor(studentId, round),
                    title,
                    "$displayName نزل من الباص ($roundLabel)"
                )
            }

            // Approaching
            if (round.busApproaching && (before == null || !before.busApproaching)) {
                // This fires only on the false-to-true edge, or when the round is new and already
                // approaching.
                postNotification(
                    notificationIdFor(studentId, round),
                    "الباص يقترب من الوصول 🚌",
                    "$displayName — الباص اقترب من موقعكم ($roundLabel)"
                )
            }
        }
    }

    private fun notificationIdFor(studentId: String, round: ChildRoundStatus): Int {
        // The id uses the round key's inputs plus the student id; for example, student 12, type L
        // and no date hashes the string 12L.
        return "${studentId}${round.type}${round.date.orEmpty()}".hashCode()
    }

    private fun postNotification(id: Int, title: String, text: String) {
        val ctx = applicationContext
        // From API 33, notifications need the runtime POST_NOTIFICATIONS grant. Without it the
        // notice is dropped silently, while the snapshot is still saved.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED
            ) return
        }
        val builder = NotificationCompat.Builder(ctx, "child_status_channel_v2")
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(text)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_EVENT)
            .setAutoCancel(true)
        NotificationManagerCompat.from(ctx).notify(id, builder.build())
    }

    companion object {
        private const val WORK_NAME = "child_status_poll_work"

        fun schedulePeriodic(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            // Fifteen minutes is the shortest interval WorkManager allows for periodic work.
            val request = PeriodicWorkRequestBuilder<ChildStatusWorker>(15, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .build()
            // KEEP leaves an existing schedule untouched, so repeated calls do not reset its
            // timer.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                request
            )
        }

        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
        }
    }
}
