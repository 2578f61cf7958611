package com.elnolin.unified.data

/**
 * Rondas abiertas.
 */
data class OpenRoundsResponse(
    val rounds: List<OpenRoundEntry>? = null,
    val error: String? = null
)
