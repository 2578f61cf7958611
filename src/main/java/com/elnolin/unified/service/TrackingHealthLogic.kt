package com.elnolin.unified.service

import java.io.IOException

/**
 * The pure rules of [TrackingHealth]: every timer field in, one answer out —
 * nothing reads a clock, touches a flow, or builds text.
 *
 * All times are monotonic milliseconds; a field equal to 0 means "never".
 */
object TrackingHealthLogic {

    /** Silence beyond which the location counts as broken. */
    const val NO_FIX_AFTER_MS = 60_000L
    /** A reading this fresh counts as live. */
    const val LIVE_FIX_FRESH_MS = 15_000L
    /** Server silence longer than this is reported as a connection problem. */
    const val CONNECTION_LOST_AFTER_MS = 90_000L
    /** The grace when the screen comes back: no instant false alarm. */
    const val CHECKING_GRACE_MS = 30_000L
    /** Server silence long enough to raise the no-upload alert. */
    const val NO_UPLOAD_ALERT_AFTER_MS = 180_000L
    /** Minimum spacing between repeated alerts. */
    const val ALERT_REPEAT_MS = 300_000L
    /** After an automatic restart, how long the feed gets before the location alert may fire. */
    const val RESTART_SETTLE_MS = 30_000L
    /** After the screen comes back, how long location verdicts are held. */
    const val LOCATION_HOLD_AFTER_RESUME_MS = 15_000L

    /**
     * Time since the last accepted location (or the location base, whichever
     * is later). Clamped at zero.
     */
    fun acceptedSilenceMs(snapshot: TrackingSnapshot, now: Long): Long {
        // Example: accepted at 100_000, base 40_000, now 170_000 gives 70_000, which is above
        // NO_FIX_AFTER_MS. The clamp covers a now read before a later update.
        val since = now - maxOf(snapshot.lastAcceptedFixAt, snapshot.locationBaseAt)
        return if (since < 0) 0 else since
    }

    /** Spaced nagging: alert now, and never again within the repeat window. */
    fun alertDue(lastAlertAt: Long, now: Long): Boolean =
            lastAlertAt == 0L || (now - lastAlertAt >= ALERT_REPEAT_MS)

    /**
     * Server silence: time since the last successful contact, counted from the
     * tracking base before any success. Clamped at zero.
     */
    fun connectionLostMs(snapshot: TrackingSnapshot, now: Long): Long {
        // Before any success, lastServerOkAt is 0 and baseAt decides.
        val since = now - maxOf(snapshot.lastServerOkAt, snapshot.baseAt)
        return if (since < 0) 0 else since
    }

    /** The failure kind of a transport error. */
    fun failureOfException(e: Throwable): TrackingFailure =
            if (e is IOException) TrackingFailure.NETWORK else TrackingFailure.SERVER

    /** Same distinction for the server's answer: no error is no failure,
     *  expired is the subscription, everything else is the server's problem. */
    fun failureOfError(error: String?): TrackingFailure =
            if (error == null) TrackingFailure.NONE
            else if (error == "subscription_expired") TrackingFailure.SUBSCRIPTION
            else TrackingFailure.SERVER

    /** A reading is live only when location works AND one arrived recently. */
    fun liveFixFresh(lastFixAt: Long?, now: Long, live: Boolean): Boolean =
            live && lastFixAt != null && now - lastFixAt <= LIVE_FIX_FRESH_MS

    /**
     * The location alert during a round: switch off, or no reading for longer
     * than [NO_FIX_AFTER_MS] although an automatic restart was already made for
     * this silence and has had [RESTART_SETTLE_MS] to settle.
     */
    fun locationAlert(snapshot: TrackingSnapshot, now: Long): LocationAlert = when {
        // Outside a round there is no alert, even with the switch off.
        !snapshot.roundMode -> LocationAlert.NONE
        !snapshot.locationSwitchOn -> LocationAlert.SWITCH_OFF
        // The restart must be newer than both the last reading and the base, so it belongs to this
        // silence. Example: last reading 10_000, restart 75_000, now 105_000: silence 95_000 >
        // 60_000 and settle 30_000 >= 30_000, so NO_READING.
        readingSilenceMs(snapshot, now) > NO_FIX_AFTER_MS &&
                snapshot.autoRestartAt > maxOf(snapshot.lastAnyFixAt, snapshot.locationBaseAt) &&
                now - snapshot.autoRestartAt >= RESTART_SETTLE_MS -> LocationAlert.NO_READING
        else -> LocationAlert.NONE
    }

    /** Still inside the post-resume hold: no verdict about the location at all. */
    fun locationHeld(snapshot: TrackingSnapshot, now: Long): Boolean =
            now - snapshot.graceFrom < LOCATION_HOLD_AFTER_RESUME_MS

    /** No accepted location for longer than [NO_FIX_AFTER_MS], outside the post-resume hold. */
    fun weakFix(snapshot: TrackingSnapshot, now: Long): Boolean =
            !locationHeld(snapshot, now) && acceptedSilenceMs(snapshot, now) > NO_FIX_AFTER_MS

    /**
     * Nothing at all from the GPS, as opposed to WEAK_FIX, where readings arrive but none is
     * accepted.
     */
    fun noReading(snapshot: TrackingSnapshot, now: Long): Boolean =
            !locationHeld(snapshot, now) && readingSilenceMs(snapshot, now) > NO_FIX_AFTER_MS

    /** During a round, unless [suppressed], the server has been silent long enough to alert. */
    fun noUploadAlertActive(snapshot: TrackingSnapshot, now: Long, suppressed: Boolean): Boolean =
            snapshot.roundMode && !suppressed && !serverOkFresh(snapshot, now) &&
                    connectionLostMs(snapshot, now) >= NO_UPLOAD_ALERT_AFTER_MS

    /**
     * Time since the GPS last produced any reading (or the location base,
     * whichever is later). Clamped at zero.
     */
    fun readingSilenceMs(snapshot: TrackingSnapshot, now: Long): Long {
        val since = now - maxOf(snapshot.lastAnyFixAt, snapshot.locationBaseAt)
        return if (since < 0) 0 else since
    }

    /**
     * Marks an automatic location restart at [now], unless one was already
     * marked after the latest reading or location base. Returns the snapshot to
     * store — unchanged when no retry is due.
     */
    fun withAutoRestart(snapshot: TrackingSnapshot, now: Long): TrackingSnapshot {
        // One mark per silence: a new reading or a re-base makes a restart due again. A restart
        // marked in the same millisecond as the baseline does not count as marked.
        val currentFeedBaseline = maxOf(snapshot.lastAnyFixAt, snapshot.locationBaseAt)
        return if (snapshot.autoRestartAt > currentFeedBaseline) snapshot else snapshot.copy(autoRestartAt = now)
    }

    /** The server answered recently enough: silence up to this long is noise. */
    fun serverOkFresh(snapshot: TrackingSnapshot, now: Long): Boolean =
            snapshot.lastServerOkAt > 0 &&
                    now - snapshot.lastServerOkAt <= CONNECTION_LOST_AFTER_MS

    /**
     * The whole situation in ONE verdict. Order matters: a switched-off location
     * comes first, then connection trouble, and only with a fresh server answer
     * do the readings decide — [TrackingState.WEAK_FIX] when readings arrive but
     * none is accepted.
     */
    fun state(snapshot: TrackingSnapshot, now: Long): TrackingState = when {
        // This applies whether or not a round is active. It outranks every server verdict.
        !snapshot.locationSwitchOn -> TrackingState.GPS_OFF
        // Without a fresh server answer, a failure recorded after the last
        // success ends the grace at once.
        serverOkFresh(snapshot, now) -> when {
            // This goes before weakFix. An accepted fix also sets lastAnyFixAt, so reading silence
            // never exceeds accepted silence, and a missing reading would otherwise show as
            // WEAK_FIX.
            noReading(snapshot, now) -> TrackingState.NO_READING
            weakFix(snapshot, now) -> TrackingState.WEAK_FIX
            else -> TrackingState.OK
        }
        // If the server was never reached, lastServerOkAt is 0, so any recorded failure gives
        // NO_CONNECTION at once. Otherwise it waits out the grace. Example: graceFrom 1_000, now
        // 31_000 gives NO_CONNECTION.
        snapshot.lastFailureAt > snapshot.lastServerOkAt ||
                now - snapshot.graceFrom >= CHECKING_GRACE_MS -> TrackingState.NO_CONNECTION
        else -> TrackingState.CHECKING
    }
}
