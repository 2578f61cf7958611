package com.elnolin.unified.data

/**
 * Every field has a default, so an empty shape can be built; myStopFraction defaults to 1.0.
 */
data class ParentRouteShape(
    /** Route polyline, or "" when none is available; never null. */
    val polyline: String = "",
    val school: GeoLatLng? = null,
    /** Stops along the route; may be null. */
    val stops: List<ParentRouteShapeStop>? = null,
    val myStopFraction: Double = 1.0
)
