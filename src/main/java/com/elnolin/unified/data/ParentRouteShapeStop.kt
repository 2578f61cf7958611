/*
 * One stop in ParentRouteShape.stops; coordinates default to 0.0, and mine to false.
 */
package com.elnolin.unified.data

data class ParentRouteShapeStop(
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val mine: Boolean = false
)
