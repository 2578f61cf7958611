/*
 * Carries either the driver's special trips or an error message; both default to null.
 */
package com.elnolin.unified.data

data class MySpecialTripsResponse(val specialTrips: List<DriverSpecialTrip>? = null, val error: String? = null)
