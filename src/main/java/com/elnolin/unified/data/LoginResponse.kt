/*
 * Login reply in which every field defaults to null, so any subset may be present.
 */
package com.elnolin.unified.data

data class LoginResponse(
    val token: String? = null,
    val driverId: String? = null,
    val vehicleId: String? = null,
    val error: String? = null
)
