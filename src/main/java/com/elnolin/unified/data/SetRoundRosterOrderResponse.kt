/*
 * Reply to a roster-order request; ok stays false unless it is explicitly set to true.
 */
package com.elnolin.unified.data

data class SetRoundRosterOrderResponse(
    val ok: Boolean = false,
    val error: String? = null
)
