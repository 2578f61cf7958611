/*
 * Request body to delete one notification, identified by its integer id.
 */
package com.elnolin.unified.data

data class ParentDeleteNotificationRequest(
    val action: String = "parentDeleteNotification",
    val studentId: String,
    val parentToken: String,
    val notificationId: Int
)
