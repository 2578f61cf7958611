/*
 * Holds the result of a mark-all-dropped-off call; missing fields fall back to false, zero and
 * null.
 */
package com.elnolin.unified.data

data class MarkAllDroppedOffResponse(
    val ok: Boolean = false,
    val updated: Int = 0,
    val error: String? = null
)
