package com.elnolin.unified.data

/**
 * Request para `getOpenRounds`.
 */
data class OpenRoundsRequest(
    val action: String = "getOpenRounds",
    val attendantId: String,
    val token: String
)
