package com.elnolin.unified.data

/**
 * Request para `openRoundInstance`.
 */
data class OpenRoundInstanceRequest(
    val action: String = "openRoundInstance",
    val attendantId: String,
    val token: String,
    val roundId: String,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val accuracyM: Float? = null
)
