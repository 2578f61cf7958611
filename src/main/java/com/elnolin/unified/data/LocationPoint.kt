package com.elnolin.unified.data

/**
 * GPS sample recorded during a trip.
 */
data class LocationPoint(
    val id: Long = 0,
    val tripId: String,
    val latitude: Double,
    val longitude: Double,
    val speedMetersPerSecond: Float,
    val timestampEpochMillis: Long,
    val synced: Boolean = false,
    val owner: String? = null,
    val elapsedAtRecordMs: Long? = null,
    val bootCount: Int? = null
)
