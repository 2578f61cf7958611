/*
 * Reply with an ok flag defaulting to false and optional error text.
 */
package com.elnolin.unified.data

data class RegisterPushTokenResponse(
    val ok: Boolean = false,
    val error: String? = null
)
