/*
 * Describes a driver's next stop: index, student ids, distance and optional ETA bounds.
 */
package com.elnolin.unified.data

data class DriverNextStop(
    val index: Int = 0,
    val studentIds: List<String>? = null,
    val distanceM: Int = 0,
    val etaMinMin: Int? = null,
    val etaMaxMin: Int? = null
)
