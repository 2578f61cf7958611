/*
 * Holds one emergency report: driver credentials, vehicle, optional trip and coordinates, and an
 * epoch-millisecond timestamp.
 */
package com.elnolin.unified.data

/**
 * action defaults to "emergency"; clientEventId, locationAgeSec and accuracyM default to null and
 * may be omitted.
 */
data class EmergencyRequest(
    val action: String = "emergency",
    val driverId: String,
    val token: String,
    val vehicleId: String,
    val tripId: String?,
    val latitude: Double?,
    val longitude: Double?,
    val timestampEpochMillis: Long,
    val clientEventId: String? = null,
    val locationAgeSec: Long? = null,
    val accuracyM: Float? = null
)
