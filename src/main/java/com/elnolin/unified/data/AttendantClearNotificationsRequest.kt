/*
 * Request payload for the clear-notifications action, carrying the attendant's id and token.
 */
package com.elnolin.unified.data

data class AttendantClearNotificationsRequest(
    val action: String = "attendantClearNotifications",
    val attendantId: String,
    val token: String,
)
