/*
 * Result of a notification deletion: success flag plus optional error text.
 */
package com.elnolin.unified.data

data class DeleteNotificationResponse(
    val ok: Boolean = false,
    val error: String? = null
)
