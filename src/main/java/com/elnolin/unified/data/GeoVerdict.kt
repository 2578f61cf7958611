/*
 * Reports whether a point is outside, defaulting to false, with an optional whole-number distance
 * and message.
 */
package com.elnolin.unified.data

data class GeoVerdict(
    val outside: Boolean = false,
    val distanceM: Int? = null,
    val message: String? = null
)
