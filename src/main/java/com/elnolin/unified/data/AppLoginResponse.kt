package com.elnolin.unified.data

/**
 * Login result. Every field is optional; [error] carries a failure message when the login did not succeed.
 */
data class AppLoginResponse(
    val role: String? = null,
    val roles: List<String>? = null,
    val token: String? = null,
    val driverId: String? = null,
    val vehicleId: String? = null,
    val attendantId: String? = null,
    val name: String? = null,
    val studentId: String? = null,
    val studentName: String? = null,
    val linkedChildren: List<LinkedChild>? = null,
    val error: String? = null,
)
