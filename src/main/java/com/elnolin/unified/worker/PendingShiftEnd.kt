package com.elnolin.unified.worker

import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.EndTripRequest
import com.elnolin.unified.data.EndTripResponse
import com.elnolin.unified.data.PendingEnd
import com.elnolin.unified.data.SessionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Replays a pending shift end to the server.
 *
 * Outcome rules:
 *  - ok → Sent; {"ok":false,"error":"unauthorized"} → Rejected (both terminal:
 *    the caller clears the marker).
 *  - any other error, or a transport exception → Failed (keep the marker).
 */
object PendingShiftEnd {

    sealed class Result {
        object Sent : Result()
        object Rejected : Result()
        object Failed : Result()
    }

    /**
     * Server notice that an accepted end was flagged outside; observers show it
     * and clear it via [consumeGeoNotice].
     */
    data class GeoNotice(
        val message: String,
        val atMs: Long,
    )

    /**
     * Holds only the latest notice, so a new one replaces one not yet consumed.
     */
    private val _geoNotice = MutableStateFlow<GeoNotice?>(null)
    val geoNotice: StateFlow<GeoNotice?> = _geoNotice.asStateFlow()

    fun consumeGeoNotice() {
        _geoNotice.value = null
    }

    /** Pure mapping of the server response to a [Result]. */
    fun classify(response: EndTripResponse): Result =
        when {
            response.ok -> Result.Sent
            // Only this exact error string is terminal; every other error keeps the marker for a
            // retry.
            response.error == "unauthorized" -> Result.Rejected
            else -> Result.Failed
        }

    suspend fun send(
        api: ApiService,
        session: SessionManager,
        pending: PendingEnd,
    ): Result {
        // Missing session data keeps the marker (Failed) rather than dropping it, so a later flush
        // can still send it.
        val driverId = session.getDriverId() ?: return Result.Failed
        val token = session.getDriverToken() ?: return Result.Failed
        val baseUrl = session.getServerUrl()
        if (baseUrl.isNullOrBlank()) return Result.Failed
        return try {
            val resp = api.endTrip(
                url = baseUrl,
                body = EndTripRequest(
                    driverId = driverId,
                    token = token,
                    tripId = pending.tripId,
                    lat = pending.lat,
                    lng = pending.lng,
                    accuracyM = pending.accuracyM,
                    reason = pending.reason,
                    endedAtEpochMillis = pending.endedAtEpochMillis,
                ),
            )
            val result = classify(resp)
            // Surface the server's geo verdict when an accepted end was flagged outside.
            val geo = resp.geo
            // Only an accepted end raises a notice; Rejected and Failed never touch it, and a
            // blank message is not shown.
            if (result == Result.Sent && geo?.outside == true && !geo.message.isNullOrBlank()) {
                _geoNotice.value = GeoNotice(geo.message, System.currentTimeMillis())
            }
            result
        } catch (e: Exception) {
            Result.Failed // transport/timeout: keep the marker for the next flush
        }
    }

    /**
     * Flush the pending end if any (→ marker cleared on Sent or Rejected).
     * @return true when no marker remains.
     */
    suspend fun flush(api: ApiService, session: SessionManager): Boolean {
        // With no owner key there is no marker to look up, so this reports nothing pending.
        val ownerKey = session.driverOwnerKey() ?: return true
        val pending = session.getPendingEnd(ownerKey) ?: return true
        return when (send(api, session, pending)) {
            Result.Sent, Result.Rejected -> {
                // Cleared on both terminal results; only a Failed send leaves it for the next
                // flush.
                session.clearPendingEnd(pending)
                true
            }
            Result.Failed -> false
        }
    }
}
