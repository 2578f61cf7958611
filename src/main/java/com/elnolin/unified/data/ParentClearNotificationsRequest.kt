/*
 * Request body to clear a student's notifications, with the action string preset.
 */
package com.elnolin.unified.data

data class ParentClearNotificationsRequest(
    val action: String = "parentClearNotifications",
    val studentId: String,
    val parentToken: String
)
