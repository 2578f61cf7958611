/*
 * Request body for reporting a student's absence on one date, with an optional note.
 */
package com.elnolin.unified.data

data class ReportAbsenceRequest(
    val action: String = "parentReportAbsence",
    val studentId: String,
    val parentToken: String,
    val date: String,
    val note: String? = null,
)
