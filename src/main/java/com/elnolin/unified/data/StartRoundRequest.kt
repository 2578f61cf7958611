/*
 * Request payload that starts a round within a trip; action defaults to "startRound", and device
 * fields default from DeviceInfo.
 */
package com.elnolin.unified.data

data class StartRoundRequest(
    val action: String = "startRound",
    val driverId: String,
    val token: String,
    val tripId: String,
    val latitude: Double?,
    val longitude: Double?,
    val roundCode: String? = null,
    val accuracyM: Float? = null,
    val appVersion: String  = DeviceInfo.appVersion,
    val deviceModel: String = DeviceInfo.deviceModel,
    val osVersion: String   = DeviceInfo.osVersion
)
