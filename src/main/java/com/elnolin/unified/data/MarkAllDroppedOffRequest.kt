/*
 * Request tagged "markAllDroppedOff" for one round; clientAt is optional and defaults to null.
 */
package com.elnolin.unified.data

data class MarkAllDroppedOffRequest(
    val action: String = "markAllDroppedOff",
    val attendantId: String,
    val token: String,
    val roundInstanceId: String,
    val clientAt: Long? = null
)
