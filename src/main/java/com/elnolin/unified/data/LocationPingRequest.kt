/*
 * Carries one location fix for a trip, with driverId, token and tripId; action defaults to
 * locationPing.
 */
package com.elnolin.unified.data

data class LocationPingRequest(
    val action: String = "locationPing",
    val driverId: String,
    val token: String,
    val tripId: String,
    val latitude: Double,
    val longitude: Double,
    val speedMetersPerSecond: Float,
    val timestampEpochMillis: Long
)
