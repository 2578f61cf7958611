/*
 * Snapshot of a driver's route: encoded polyline, stops, progress counts and next stop. Every
 * field has a default, so an instance can be built with no arguments.
 */
package com.elnolin.unified.data

data class DriverRouteInfo(
    val routeKey: String = "",
    val polyline: String = "",
    val school: GeoLatLng? = null,
    val passedFraction: Double = 0.0,
    val snappedLat: Double? = null,
    val snappedLng: Double? = null,
    val stopCount: Int = 0,
    val doneCount: Int = 0,
    val stops: List<DriverRouteStop>? = null,
    val nextStop: DriverNextStop? = null,
    val liveTraffic: Boolean = false,
    val skippedStudentIds: List<String>? = null,
)
