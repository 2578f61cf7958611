/*
 * Bundles an attendant action with its id and token; the trip, stop, student and status fields
 * default to null.
 */
package com.elnolin.unified.data

data class AttendantSpecialRequest(
    val action: String,
    val attendantId: String,
    val token: String,
    val specialTripId: String? = null,
    val stopId: Int? = null,
    val studentId: Int? = null,
    val status: String? = null,
)
