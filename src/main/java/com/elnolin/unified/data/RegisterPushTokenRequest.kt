/*
 * Request carrying studentId, parentToken and fcmToken, with action preset to
 * parentRegisterPushToken.
 */
package com.elnolin.unified.data

data class RegisterPushTokenRequest(
    val action: String = "parentRegisterPushToken",
    val studentId: String,
    val parentToken: String,
    val fcmToken: String
)
