/*
 * Holds a success flag that defaults to false, plus an optional error and an optional GeoVerdict.
 */
package com.elnolin.unified.data

data class EndTripResponse(
    val ok: Boolean = false,
    val error: String? = null,
    val geo: GeoVerdict? = null
)
