/*
 * Bundles the driver, token and trip id under an endTrip action; location, accuracy, reason and
 * end time stay null unless given.
 */
package com.elnolin.unified.data

data class EndTripRequest(
    val action: String = "endTrip",
    val driverId: String,
    val token: String,
    val tripId: String,
    val lat: Double? = null,
    val lng: Double? = null,
    val accuracyM: Float? = null,
    val reason: String? = null,
    val endedAtEpochMillis: Long? = null
)
