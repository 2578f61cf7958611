/*
 * Holds the reply to a set-home-location call; ok defaults to false, so a reply built without it
 * reads as failure.
 */
package com.elnolin.unified.data

data class SetHomeLocationResponse(
    val ok: Boolean = false,
    val error: String? = null
)
