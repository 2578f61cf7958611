/*
 * Login reply with nullable token, attendant id, name and error text.
 */
package com.elnolin.unified.data

data class AttendantLoginResponse(
    val token: String? = null,
    val attendantId: String? = null,
    val name: String? = null,
    val error: String? = null
)
