/*
 * Reply to an absence cancellation: ok defaults to false, and error holds any message.
 */
package com.elnolin.unified.data

data class CancelAbsenceResponse(
    val ok: Boolean = false,
    val error: String? = null
)
