/*
 * Request body that asks for a driver's rounds; the action defaults to "getMyRounds" and is sent
 * with the driver id and token.
 */
package com.elnolin.unified.data

data class MyRoundsRequest(
    val action: String = "getMyRounds",
    val driverId: String,
    val token: String
)
