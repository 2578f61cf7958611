/*
 * Carries a check result: ok flag, optional time, distance and error, and false-by-default status
 * flags.
 */
package com.elnolin.unified.data

data class TeacherCheckResponse(
    val ok: Boolean = false,
    val time: String? = null,
    val outside: Boolean = false,
    val distanceM: Int? = null,
    val error: String? = null,
    val unverified: Boolean = false,
    val alreadyCheckedOut: Boolean = false,
)
