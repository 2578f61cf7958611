package com.elnolin.unified.data

/**
 * The student's route info, including the optional route shape.
 */
data class ParentRouteInfo(
    val routeKey: String = "",
    val phase: String = "",
    val progress: Double = 0.0,
    val myStop: Int = 0,
    val stopCount: Int = 0,
    /** Stops before mine; null when not provided. */
    val stopsBefore: Int? = null,
    /** Estimated minutes until the bus reaches my stop [min..max]. */
    val etaMinMin: Int? = null,
    val etaMaxMin: Int? = null,
    /** Bus position on the route path. */
    val snappedLat: Double? = null,
    val snappedLng: Double? = null,
    val shape: ParentRouteShape? = null
)
