/*
 * Trip-start reply with trip id, error and GeoVerdict, each defaulting to null.
 */
package com.elnolin.unified.data

data class StartTripResponse(
    val tripId: String? = null,
    val error: String?  = null,
    val geo: GeoVerdict? = null
)
