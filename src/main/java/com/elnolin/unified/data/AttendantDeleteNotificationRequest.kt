/*
 * Request payload that deletes one attendant notification, chosen by its integer id.
 */
package com.elnolin.unified.data

data class AttendantDeleteNotificationRequest(
    val action: String = "attendantDeleteNotification",
    val attendantId: String,
    val token: String,
    val notificationId: Int,
)
