/*
 * Reply with an ok flag defaulting to false, an optional HealthCard and error text.
 */
package com.elnolin.unified.data

data class ParentSetHealthCardResponse(
    val ok: Boolean = false,
    val health: HealthCard? = null,
    val error: String? = null
)
