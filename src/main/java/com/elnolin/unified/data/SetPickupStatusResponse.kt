/*
 * Reply to a pickup-status request; ok is false and error is null unless they are set.
 */
package com.elnolin.unified.data

data class SetPickupStatusResponse(
    val ok: Boolean = false,
    val error: String? = null
)
