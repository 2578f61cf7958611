package com.elnolin.unified.ui.driver

/**
 * The driver's shift state machine.
 */
sealed interface ShiftState {
    /** Not signed in. */
    data object LoggedOut : ShiftState

    /** Signed in, no active shift. */
    data object Idle : ShiftState

    /** A shift is running. [activeRoundId] and [specialTripId] are set while
     *  a round or a special trip is active. */
    data class OnShift(
        val tripId: String,
        val activeRoundId: String? = null,
        val specialTripId: String? = null,
    ) : ShiftState

    /**
     * An error, carrying the state to fall back to once the error is dismissed. Login failures carry
     * LoggedOut and logout failures carry Idle.
     */
    data class Error(val message: String, val fallback: ShiftState) : ShiftState

    /** The server ended this login; [savedPoints] are still kept on the phone. */
    data class SessionEnded(val wasOnShift: Boolean, val savedPoints: Int) : ShiftState
}
