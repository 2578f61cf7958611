package com.elnolin.unified.worker

import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.elnolin.unified.data.LocationBatchPoint
import com.elnolin.unified.data.LocationPoint

/**
 * Batch upload helpers for queued tracking points: maps queued rows to wire points,
 * verifies the server's acknowledgement and reports points the server dropped.
 * [ageOf] derives a point's age from the phone's monotonic clock
 * (sent only when consistent, else absent).
 */
object GpsBatchUpload {

    /**
     * What to do with a batch outcome.
     * - [Done]: server acknowledged the whole request; [dropped] = server rejected+ignored.
     * - [Retry]: anything else (error/missing received count/partial ack).
     */
    sealed class Outcome {
        data class Done(val dropped: Int) : Outcome()
        object Retry : Outcome()
    }

    /**
     * Server-ack verification (pure). Accepted when there is no error and the
     * counts balance: received == sent and inserted + duplicates + rejected + ignored
     * == sent (missing optional counts count as 0). Drop = rejected + ignored.
     */
    fun verify(
        response: com.elnolin.unified.data.LocationBatchResponse,
        sent: Int,
    ): Outcome {
        if (response.error != null) return Outcome.Retry
        // Unlike the other optional counts, a missing received count is not read as 0; without it
        // the request is not confirmed, so the batch is retried.
        val received = response.received ?: return Outcome.Retry
        val inserted = response.inserted
        val duplicates = response.duplicates ?: 0
        val rejected = response.rejected ?: 0
        val ignored = response.ignored ?: 0
        // Duplicates count as acknowledged, not dropped. For sent=10: received=10 and inserted 7 +
        // duplicates 2 + rejected 1 + ignored 0 = 10 gives Done(1); inserted 6 with the same rest
        // sums to 9 and gives Retry.
        if (received != sent || inserted + duplicates + rejected + ignored != sent) {
            return Outcome.Retry
        }
        return Outcome.Done(rejected + ignored)
    }

    /**
     * Logs points dropped by the server and records a Crashlytics non-fatal —
     * counts only, never request payload or location. Best-effort: a logging
     * failure is swallowed and never affects the outcome.
     */
    fun reportDropped(
        tripId: String,
        dropped: Int,
        response: com.elnolin.unified.data.LocationBatchResponse,
    ) {
        // Done(0) is the usual case and logs nothing.
        if (dropped <= 0) return
        val rejected = response.rejected
        val ignored = response.ignored
        Log.w(
            "GpsBatchUpload",
            "trip ${tripId}: $rejected rejected, $ignored ignored",
        )
        // Counts only as a Crashlytics log message + non-fatal exception.
        try {
            val crashlytics = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance()
            crashlytics.log("gps batch trip=${tripId} rejected=${rejected} ignored=${ignored}")
            crashlytics.recordException(
                IllegalStateException(
                    "GPS points dropped by server: rejected=${rejected} ignored=${ignored}",
                ),
            )
        } catch (_: Exception) {
            // best-effort: a crash-SDK failure must never affect the upload outcome
        }
    }

    /** Map queued rows to wire points, attaching each point's age when valid. */
    fun toBatchPoints(
        points: List<LocationPoint>,
        bootNow: Int,
        nowElapsed: Long,
    ): List<LocationBatchPoint> = points.map { p ->
        LocationBatchPoint(
            p.latitude,
            p.longitude,
            p.speedMetersPerSecond,
            p.timestampEpochMillis,
            ageOf(p, bootNow, nowElapsed),
        )
    }

    /** Current boot_count (<0 = unreadable). */
    fun bootCount(context: Context): Int = try {
        // -1 is returned when the setting is absent; read failures map to -1 too, so callers only
        // see the one sentinel.
        android.provider.Settings.Global.getInt(
            context.contentResolver,
            android.provider.Settings.Global.BOOT_COUNT,
            -1,
        )
    } catch (e: Exception) {
        -1
    }

    /** Monotonic now for the age computation. */
    fun nowElapsed(): Long = SystemClock.elapsedRealtime()

    /**
     * Age of a queued point, else null.
     * Returned only when: the point captured a monotonic anchor on this boot and
     * elapsedRealtime hasn't since regressed (nowElapsed >= atElapsed).
     */
    internal fun ageOf(p: LocationPoint, bootNow: Int, nowElapsed: Long): Long? {
        val at = p.elapsedAtRecordMs ?: return null
        val boot = p.bootCount
        // elapsedRealtime restarts at each boot, so an anchor from another boot (or an unreadable
        // boot count) cannot be compared with it. A clock behind the anchor would give a negative
        // age.
        if (bootNow < 0 || boot == null || boot != bootNow || nowElapsed < at) return null
        // For at=5000 and nowElapsed=65000 the age is 60000 ms.
        return nowElapsed - at
    }
}
