package com.elnolin.unified.worker

import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.MarkAllDroppedOffRequest
import com.elnolin.unified.data.PendingAttendantActionDao
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.data.SetDropoffStatusRequest
import com.elnolin.unified.data.SetPickupStatusRequest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Drains the attendant's pending-action outbox in FIFO order, strictly one
 * action at a time, ack-on-success semantics.
 *
 * ## Ordering contract
 *
 * [PendingAttendantActionDao.getAllInOrder] returns actions in FIFO order, and
 * those actions are handled **strictly sequentially** - the next action is not
 * sent until the current one has been answered. This function never re-sorts
 * the list itself.
 *
 * ## Ack-on-success semantics
 *
 * A row is deleted on a server-confirmed success. Any of:
 * - an exception (network failure, DNS, timeout),
 * - an error string the server answered with that is not a final error,
 *
 * leaves the row in place and aborts the current drain pass, so the SAME
 * action is the first one retried on the next attempt.
 *
 * A SINGLE EXCEPTION: when the server answers `pickups_pending`, the row is
 * LEFT in the table (not deleted) and the drain SKIPS PAST it - walking on to
 * the next row - so that later actions still get their turn.
 *
 * Errors listed in [FINAL_ERRORS] can never succeed on a retry, so such a row
 * is deleted and the drain walks on.
 *
 * An action of an unknown type has nothing to send and is deleted as if it
 * had been delivered.
 *
 * ## Concurrency
 *
 * [drain] is guarded by a [Mutex]: two concurrent runs must not both walk the
 * list and potentially both try to send/delete the SAME row.
 */
class AttendantActionSync(
    private val dao: PendingAttendantActionDao,
    private val apiService: ApiService,
    private val sessionManager: SessionManager
) {
    private val mutex = Mutex()

    /**
     * One FIFO pass: send each action in order, deleting as it succeeds,
     * skipping (never deleting) a `pickups_pending` row and walking on to the
     * next one, and aborting the whole pass on any other failure (so the SAME
     * row is retried next time). Returns Pair(excludedSeen, deletedOne), or
     * null when aborted on a failure.
     */
    private suspend fun drainOnce(
        ownerKey: String,
        attendantId: String,
        token: String,
        serverUrl: String
    ): Pair<Boolean, Boolean>? {
        var excluded = false
        var deleted = false
        for (action in dao.getAllInOrder(ownerKey)) {
            try {
                val outcome = when (action.type) {
                    "MARK_ALL" -> {
                        val response = apiService.markAllDroppedOff(
                            serverUrl,
                            MarkAllDroppedOffRequest(
                                attendantId = attendantId,
                                token = token,
                                roundInstanceId = action.roundInstanceId,
                                clientAt = action.createdAtEpochMillis
                            )
                        )
                        response.ok to response.error
                    }
                    "DROPOFF" -> {
                        // This `continue` leaves the `when` and moves to the next row; the row
                        // stays queued but sets neither flag, so it never triggers a second pass.
                        val studentId = action.studentId ?: continue // nothing to send - skip it, leaving the row queued
                        val response = apiService.setDropoffStatus(
                            serverUrl,
                            SetDropoffStatusRequest(
                                attendantId = attendantId,
                                token = token,
                                roundInstanceId = action.roundInstanceId,
                                studentId = studentId,
                                clientAt = action.createdAtEpochMillis
                            )
                        )
                        response.ok to response.error
                    }
                    "PICKUP" -> {
                        val studentId = action.studentId ?: continue // see DROPOFF above
                        val status = action.status ?: continue // see DROPOFF above
                        val response = apiService.setPickupStatus(
                            serverUrl,
                            SetPickupStatusRequest(
                                attendantId = attendantId,
                                token = token,
                                roundInstanceId = action.roundInstanceId,
                                studentId = studentId,
                                status = status,
                                clientAt = action.createdAtEpochMillis
                            )
                        )
                        response.ok to response.error
                    }
                    else -> {
                        // Unknown type: nothing sensible to send, and it can never
                        // BECOME sendable later - treated as done so it is deleted.
                        true to null
                    }
                }

                val (ok, error) = outcome
                if (ok) {
                    dao.delete(action.id)
                    // Recording progress lets `drain` justify another pass after `pickups_pending`
                    // skips, since a delivered action may unblock a skipped one.
                    deleted = true
                    continue
                }
                // The error is only consulted when `ok` is false; a successful response carrying
                // an error string is still deleted.
                if (error == "pickups_pending") {
                    // Deliberate SKIP-PAST, not a failure - the row stays in the
                    // table, and the drain walks on rather than aborting, so later
                    // actions behind it still get their turn this pass.
                    excluded = true
                    continue
                }
                // Final server refusal: a retry can never succeed, so the row is dropped.
                if (error in FINAL_ERRORS) {
                    // This delete does not set `deleted`, so a final refusal alone never earns a
                    // second pass.
                    dao.delete(action.id)
                    continue
                }
                // Any other failure: abort this pass so the SAME row is the first
                // thing retried next time.
                return null
            } catch (e: Exception) {
                // Rows deleted earlier in this pass stay deleted; only the failing row and those
                // after it remain for the next attempt.
                return null
            }
        }
        return excluded to deleted
    }

    /**
     * Drains the outbox under the lock. Returns true when there is no session
     * to drain for, or when a pass ends without skipped `pickups_pending` rows.
     * A pass that skipped rows but also delivered something triggers one more
     * pass; an aborted pass, a pass with skipped rows and nothing delivered, or
     * running out of passes reports false.
     */
    suspend fun drain(): Boolean = mutex.withLock {
        // Without a complete session there is nothing that can be sent, so this reports done
        // rather than failed.
        val attendantId = sessionManager.getAttendantId() ?: return true
        val token = sessionManager.getAttendantToken() ?: return true
        val serverUrl = sessionManager.getServerUrl() ?: return true
        val ownerKey = sessionManager.attendantOwnerKey() ?: return true
        // Caps the retries. For example, if pass 1 delivers one row and skips one
        // `pickups_pending` row, pass 2 runs. If pass 2 skips again and delivers again, the loop
        // ends and `false` is returned.
        val maxPasses = 2
        var passes = 0
        while (passes < maxPasses) {
            val outcome = drainOnce(ownerKey, attendantId, token, serverUrl)
                ?: return false
            val (excluded, deleted) = outcome
            // With no skipped rows, everything left is either delivered, dropped, or left behind
            // by a `continue`, so the drain counts as complete.
            if (!excluded) return true
            // Skipped rows with no delivery means another pass would see the same state, so it
            // stops here instead of looping.
            if (!deleted) return false
            passes++
        }
        false
    }
}
