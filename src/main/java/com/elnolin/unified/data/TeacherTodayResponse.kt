/*
 * Immutable snapshot of one teacher's day: check-in and check-out, leaves, leave types, an
 * optional month and error text; every field has a default, so isTeacher starts false and
 * schoolDay starts true.
 */
package com.elnolin.unified.data

data class TeacherTodayResponse(
    val isTeacher: Boolean = false,
    val name: String? = null,
    val today: String = "",
    val dayStart: String = "",
    val dayEnd: String = "",
    val graceMinutes: Int = 0,
    val schoolDay: Boolean = true,
    val checkIn: String? = null,
    val checkOut: String? = null,
    val outside: Boolean = false,
    val leaves: List<TeacherLeave> = emptyList(),
    val leaveTypes: Map<String, String> = emptyMap(),
    val month: TeacherMonth? = null,
    val error: String? = null,
    val unverified: Boolean = false,
    val review: String? = null
)
