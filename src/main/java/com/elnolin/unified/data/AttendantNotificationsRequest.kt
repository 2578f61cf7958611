/*
 * Notification list request; attendant id and token are required, action is preset.
 */
package com.elnolin.unified.data

data class AttendantNotificationsRequest(
    val action: String = "attendantListNotifications",
    val attendantId: String,
    val token: String
)
