/*
 * Reply whose ok defaults to false, with an optional error string.
 */
package com.elnolin.unified.data

data class SetDropoffStatusResponse(
    val ok: Boolean = false,
    val error: String? = null,
)
