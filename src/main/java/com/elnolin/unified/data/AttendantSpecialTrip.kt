/*
 * Describes one special trip for an attendant; every field has a default, giving blank strings,
 * zero stops, false flags and a null activeStop.
 */
package com.elnolin.unified.data

data class AttendantSpecialTrip(
    val specialTripId: String = "",
    val label: String = "",
    val departureTime: String? = null,
    val driverName: String? = null,
    val mine: Boolean = false,
    val totalStops: Int = 0,
    val allStopsClosed: Boolean = false,
    val activeStop: AttendantSpecialActiveStop? = null,
)
