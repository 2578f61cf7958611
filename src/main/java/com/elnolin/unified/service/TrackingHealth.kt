package com.elnolin.unified.service

import android.os.SystemClock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Live tracking health: a small, shared, in-memory clock of when the service
 * last reached the server, last had any GPS activity, last had a location that
 * was accepted, and last asked for a fresh reading.
 *
 * The pure decision rules live in [TrackingHealthLogic].
 * Only timestamps are stored here.
 */
object TrackingHealth {

    /**
     * Every base starts at creation time, not 0. elapsedRealtime counts from boot, so a 0 base
     * would read as hours of silence at once.
     */
    private val _snapshot = MutableStateFlow(
            now().let { t -> TrackingSnapshot(baseAt = t, graceFrom = t, locationBaseAt = t) }
    )
    val snapshot: StateFlow<TrackingSnapshot> = _snapshot.asStateFlow()

    /** Monotonic time: a wall-clock change must never fake "all is well". */
    fun now(): Long = SystemClock.elapsedRealtime()

    /** Anything from the GPS at all. */
    fun onAnyFix() {
        _snapshot.update { it.copy(lastAnyFixAt = now()) }
    }

    /** An accepted location also counts as a reading. */
    fun onAcceptedFix() {
        // Both fields get the same t, so the accepted fix never looks older than the last reading.
        _snapshot.update {
            val t = now()
            it.copy(lastAnyFixAt = t, lastAcceptedFixAt = t)
        }
    }

    fun onAutoRestart() {
        // This is a no-op when a restart is already marked for the current silence.
        _snapshot.update { TrackingHealthLogic.withAutoRestart(it, now()) }
    }

    fun onFailure(kind: TrackingFailure) {
        // NONE never overwrites a recorded failure. Only onServerOk clears lastFailure.
        if (kind == TrackingFailure.NONE) return
        _snapshot.update { it.copy(lastFailure = kind, lastFailureAt = now()) }
    }

    /** Location switch changed mid-track: turning it on is a fresh start, like the restarts do. */
    fun onLocationSwitch(locationOn: Boolean) {
        _snapshot.update {
            // Turning the switch off keeps every base, so the silence keeps counting. Turning it
            // on re-bases it and clears autoRestartAt, so the alert first needs a new restart.
            if (locationOn == it.locationSwitchOn) it
            else
                if (locationOn) it.copy(
                        locationBaseAt = now(),
                        locationSwitchOn = true,
                        autoRestartAt = 0L
                )
                else it.copy(locationSwitchOn = false)
        }
    }

    /** Manual location restart: re-bases the reading silence and clears the
     *  automatic restart marker. */
    fun onManualLocationRestart() {
        _snapshot.update { it.copy(locationBaseAt = now(), autoRestartAt = 0L) }
    }

    fun onRoundMode(roundMode: Boolean) {
        _snapshot.update {
            // Leaving a round keeps locationBaseAt. Only entering one re-bases.
            if (roundMode) it.copy(roundMode = true, locationBaseAt = now(), autoRestartAt = 0L)
            else it.copy(roundMode = false)
        }
    }

    /** The phone reached the server; [sendOk] also marks a confirmed send. */
    fun onServerOk(sendOk: Boolean = false) {
        // lastFailureAt is left alone, but lastServerOkAt now moves past it, so state() stops
        // treating that failure as newer than the last success.
        _snapshot.update {
            val t = now()
            it.copy(
                    lastServerOkAt = t,
                    lastSendOkAt = if (sendOk) t else it.lastSendOkAt,
                    lastFailure = TrackingFailure.NONE
            )
        }
    }

    /** The screen came back: the grace period starts over from here. */
    fun onUiResumed() {
        _snapshot.update { it.copy(graceFrom = now()) }
    }

    fun onShiftOpening(locationOn: Boolean) {
        // Only re-base when tracking is not already running.
        if (!_snapshot.value.running) onTrackingStarting(locationOn, running = false)
    }

    /**
     * Fix times and failures are cleared, but lastServerOkAt and lastSendOkAt are kept. baseAt
     * moves, so server silence counts from here unless a later success exists. roundMode survives
     * only when running is true.
     */
    fun onTrackingStarting(locationOn: Boolean, running: Boolean) {
        _snapshot.update {
            val t = now()
            it.copy(
                    running = running,
                    baseAt = t,
                    graceFrom = t,
                    locationBaseAt = t,
                    roundMode = if (running) it.roundMode else false,
                    locationSwitchOn = locationOn,
                    lastAnyFixAt = 0L,
                    lastAcceptedFixAt = 0L,
                    autoRestartAt = 0L,
                    lastFailure = TrackingFailure.NONE,
                    lastFailureAt = 0L
            )
        }
    }

    fun onServiceStopped() {
        // Everything an idle screen would read as fact is re-based on stop, so
        // no stale "tracking" line may be left counting up after the service is gone.
        _snapshot.update {
            val t = now()
            it.copy(running = false, roundMode = false, baseAt = t, graceFrom = t, locationBaseAt = t)
        }
    }
}
