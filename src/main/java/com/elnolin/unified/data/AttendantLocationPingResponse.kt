package com.elnolin.unified.data

/**
 * Every field has a default, so an empty response reads as not ok.
 */
data class AttendantLocationPingResponse(
    val ok: Boolean = false,
    val error: String? = null,
    /** When true, the server has closed the round. */
    val roundEnded: Boolean = false
)
