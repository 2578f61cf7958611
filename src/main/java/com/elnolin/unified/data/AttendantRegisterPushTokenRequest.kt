/*
 * Push registration request pairing attendant credentials with a Firebase Cloud Messaging device
 * token.
 */
package com.elnolin.unified.data

data class AttendantRegisterPushTokenRequest(
    val action: String = "attendantRegisterPushToken",
    val attendantId: String,
    val token: String,
    val fcmToken: String
)
