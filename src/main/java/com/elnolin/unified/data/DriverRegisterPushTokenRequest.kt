/*
 * Request body that registers a driver's push tokens under a fixed action name.
 */
package com.elnolin.unified.data

data class DriverRegisterPushTokenRequest(
    val action: String = "driverRegisterPushToken",
    val driverId: String,
    val token: String,
    val fcmToken: String,
)
