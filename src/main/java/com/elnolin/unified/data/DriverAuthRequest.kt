/*
 * Driver request carrying an action, credentials and an optional special trip id.
 */
package com.elnolin.unified.data

data class DriverAuthRequest(
    val action: String,
    val driverId: String,
    val token: String,
    val specialTripId: String? = null
)
