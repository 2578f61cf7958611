/*
 * Request naming a student, a parent token and a date; action defaults to parentCancelAbsence.
 */
package com.elnolin.unified.data

data class CancelAbsenceRequest(
    val action: String = "parentCancelAbsence",
    val studentId: String,
    val parentToken: String,
    val date: String
)
