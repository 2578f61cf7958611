/*
 * Result of clearing notifications: success flag, count deleted, and optional error text.
 */
package com.elnolin.unified.data

data class ClearNotificationsResponse(
    val ok: Boolean = false,
    val deleted: Int = 0,
    val error: String? = null
)
