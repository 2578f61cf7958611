/*
 * Reply to a location ping; it defaults to failure, with tripEnded false and error null.
 */
package com.elnolin.unified.data

data class AttendantSpecialTripLocationPingResponse(
    val ok: Boolean = false,
    val tripEnded: Boolean = false,
    val error: String? = null,
)
