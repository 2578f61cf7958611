/*
 * Request for the attendantLocationPing action, sending one position with attendant credentials
 * and round instance.
 */
package com.elnolin.unified.data

/**
 * Buffered points and the send time may be left null.
 */
data class AttendantLocationPingRequest(
    val action: String = "attendantLocationPing",
    val attendantId: String,
    val token: String,
    val roundInstanceId: String,
    val latitude: Double,
    val longitude: Double,
    /** Optional vector of buffered fixes */
    val points: List<AttendantGpsPoint>? = null,
    val sentAtEpochMillis: Long? = null
)
