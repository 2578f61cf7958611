/*
 * Carries either a list of attendant special trips or an error; both default to null.
 */
package com.elnolin.unified.data

data class OpenSpecialTripsResponse(
    val specialTrips: List<AttendantSpecialTrip>? = null,
    val error: String? = null
)
