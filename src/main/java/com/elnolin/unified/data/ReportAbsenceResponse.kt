/*
 * Reply to an absence report; ok defaults to false and error to null.
 */
package com.elnolin.unified.data

data class ReportAbsenceResponse(
    val ok: Boolean = false,
    val error: String? = null,
)
