/*
 * Reply holding a notification list or an error, both nullable.
 */
package com.elnolin.unified.data

data class NotificationsResponse(
    val notifications: List<ParentNotification>? = null,
    val error: String? = null
)
