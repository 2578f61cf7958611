/*
 * Push registration reply; ok is false and error null unless set.
 */
package com.elnolin.unified.data

data class AttendantRegisterPushTokenResponse(
    val ok: Boolean = false,
    val error: String? = null
)
