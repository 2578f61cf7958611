/*
 * A driver's special trip: schedule, status (defaulting to "scheduled"), student count, start and
 * closure flags, and its stops, with the current stop held separately.
 */
package com.elnolin.unified.data

data class DriverSpecialTrip(
    val id: String = "",
    val label: String = "",
    val tripDate: String? = null,
    val departureTime: String? = null,
    val status: String = "scheduled",
    val gpsTripId: String? = null,
    val studentCount: Int = 0,
    val canStart: Boolean = false,
    val allStopsClosed: Boolean = false,
    val currentStop: SpecialTripCurrentStop? = null,
    val stops: List<SpecialTripStopInfo> = emptyList(),
)
