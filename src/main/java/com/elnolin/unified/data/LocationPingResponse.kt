/*
 * Ping result: ok defaults to false and error to null.
 */
package com.elnolin.unified.data

data class LocationPingResponse(
    val ok: Boolean = false,
    val error: String? = null
)
