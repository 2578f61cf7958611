package com.elnolin.unified.data

/** ── Start trip ───────────────────────────────────────────── */

data class StartTripRequest(
    val action: String = "startTrip",
    val driverId: String,
    val token: String,
    val vehicleId: String,
    val lat: Double? = null,
    val lng: Double? = null,
    val accuracyM: Float? = null,
    val appVersion: String  = DeviceInfo.appVersion,
    val deviceModel: String = DeviceInfo.deviceModel,
    val osVersion: String   = DeviceInfo.osVersion
)
