/*
 * Immutable round entry for a student, with optional home coordinates, sequence number and a done
 * flag.
 */
package com.elnolin.unified.data

data class RoundRosterStudent(
    val studentId: String,
    val studentName: String,
    val area: String?,
    val hasHomeLocation: Boolean = false,
    val homeLat: Double? = null,
    val homeLng: Double? = null,
    val sequence: Int? = null,
    val done: Boolean = false,
)
