/*
 * Carries one status reply: trip and round activity with their identifiers, details of the last
 * ended trip and round, collision and rollover detection settings, and an error text; every field
 * has a default.
 */
package com.elnolin.unified.data

data class MyStatusResponse(
    val tripActive: Boolean = false,
    val tripId: String? = null,
    val lastTripEnd: EndInfo? = null,
    val lastRoundEnd: EndInfo? = null,
    val roundActive: Boolean = false,
    val roundId: String? = null,
    val roundCode: String? = null,
    val collisionDetectionEnabled: Boolean = true,
    val collisionThresholdMps2: Double = 25.0,
    val collisionWeakThresholdMps2: Double = 15.0,
    val rolloverDetectionEnabled: Boolean = false,
    val rolloverThresholdRadPerSec: Double = 4.0,
    val error: String? = null
)
