/*
 * Bundles a required fcmToken with optional studentId and parentToken under a preset action name.
 */
package com.elnolin.unified.data

data class UnregisterPushTokenRequest(
    val action: String = "parentUnregisterPushToken",
    val fcmToken: String,
    val studentId: String? = null,
    val parentToken: String? = null,
)
