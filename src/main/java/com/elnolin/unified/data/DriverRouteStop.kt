/*
 * One route stop: its index, coordinates, student ids and done flag.
 */
package com.elnolin.unified.data

data class DriverRouteStop(
    val index: Int = 0,
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val studentIds: List<String>? = null,
    val done: Boolean = false,
)
