/*
 * Request to end a round, carrying credentials, round id and optional coordinates.
 */
package com.elnolin.unified.data

/**
 * latitude and longitude are nullable but have no default, so callers must pass them.
 */
data class EndRoundRequest(
    val action: String = "endRound",
    val driverId: String,
    val token: String,
    val roundId: String,
    val latitude: Double?,
    val longitude: Double?
)
