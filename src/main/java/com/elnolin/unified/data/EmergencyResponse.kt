/*
 * Reply to an emergency report: a success flag plus optional error text.
 */
package com.elnolin.unified.data

/**
 * ok defaults to false, so a default-built instance reads as failure.
 */
data class EmergencyResponse(
    val ok: Boolean = false,
    val error: String? = null
)
