/*
 * Request body listing a student's notifications for a parent, with action prefilled.
 */
package com.elnolin.unified.data

data class NotificationsRequest(
    val action: String = "parentListNotifications",
    val studentId: String,
    val parentToken: String
)
