/*
 * Reply to ending a round: a success flag plus optional error text.
 */
package com.elnolin.unified.data

/**
 * ok defaults to false, so a default-built instance reports failure.
 */
data class EndRoundResponse(
    val ok: Boolean = false,
    val error: String? = null
)
