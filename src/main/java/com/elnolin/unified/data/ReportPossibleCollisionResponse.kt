/*
 * Reply to a collision report; ok defaults to false and error to null.
 */
package com.elnolin.unified.data

data class ReportPossibleCollisionResponse(
    val ok: Boolean = false,
    val error: String? = null,
)
