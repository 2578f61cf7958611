/*
 * Request to release one round instance, carrying attendant id and token.
 */
package com.elnolin.unified.data

data class AttendantReleaseRoundRequest(
    val action: String = "attendantReleaseRound",
    val attendantId: String,
    val token: String,
    val roundInstanceId: String
)
