/*
 * Sends a batch of attendant GPS points for one special trip; action has a default, and
 * sentAtEpochMillis may be null.
 */
package com.elnolin.unified.data

data class AttendantSpecialTripLocationPingRequest(
    val action: String = "attendantSpecialTripLocationPing",
    val attendantId: String,
    val token: String,
    val specialTripId: String,
    val points: List<AttendantGpsPoint>,
    val sentAtEpochMillis: Long? = null,
)
