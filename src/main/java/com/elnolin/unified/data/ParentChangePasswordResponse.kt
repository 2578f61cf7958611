/*
 * Result of a password change: ok defaults to false and error to null.
 */
package com.elnolin.unified.data

data class ParentChangePasswordResponse(
    val ok: Boolean = false,
    val error: String? = null
)
