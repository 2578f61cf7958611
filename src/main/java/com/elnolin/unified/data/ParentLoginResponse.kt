/*
 * Login reply carrying the token, student details, linked children or an error, each defaulting to
 * null.
 */
package com.elnolin.unified.data

data class ParentLoginResponse(
    val token: String? = null,
    val studentId: String? = null,
    val studentName: String? = null,
    val linkedChildren: List<LinkedChild>? = null,
    val error: String? = null
)
