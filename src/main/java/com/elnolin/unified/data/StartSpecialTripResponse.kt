/*
 * Reply to starting a special trip; ok defaults to false.
 */
package com.elnolin.unified.data

data class StartSpecialTripResponse(
    val ok: Boolean          = false,
    val gpsTripId: String? = null,
    val vehicleId: String? = null,
    val error: String?      = null
)
