package com.elnolin.unified.data

/**
 * A GPS position with optional accuracy, speed and age.
 */
data class AttendantGpsPoint(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float?,
    val speed: Float?,
    /** Timestamp in epoch milliseconds. */
    val timestampEpochMillis: Long,
    /** Age of the position in milliseconds, when known. */
    val ageMs: Long? = null,
)
