package com.elnolin.unified.service

/**
 * Times are monotonic milliseconds, and 0 means never. locationSwitchOn defaults to true so a
 * fresh snapshot does not report GPS_OFF. Zero bases make silence span the whole uptime.
 */
data class TrackingSnapshot(
        val running: Boolean = false,
        val baseAt: Long = 0L,
        val graceFrom: Long = 0L,
        /**
         * The moment the current reading source took over. The silence rules
         * take the later of this and the last reading.
         */
        val locationBaseAt: Long = 0L,
        val roundMode: Boolean = false,
        val locationSwitchOn: Boolean = true,
        /** Last time the phone reached the server and got a clean answer. */
        val lastServerOkAt: Long = 0L,
        /** Last send that the server confirmed. */
        val lastSendOkAt: Long = 0L,
        /** Last GPS output of any kind. */
        val lastAnyFixAt: Long = 0L,
        /** Last accepted location. */
        val lastAcceptedFixAt: Long = 0L,
        /** When the last automatic location restart was marked (0 if none). */
        val autoRestartAt: Long = 0L,
        /** The newest specific failure seen on the transport side. */
        val lastFailure: TrackingFailure = TrackingFailure.NONE,
        val lastFailureAt: Long = 0L
)
