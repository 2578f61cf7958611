/*
 * Carries a student lookup result: identity, photo data, a scheduling flag, a health card and
 * alert, or an error.
 */
package com.elnolin.unified.data

data class BoardUnscheduledStudentResponse(
    val ok: Boolean = false,
    val studentId: String? = null,
    val studentName: String? = null,
    val photoData: String? = null,
    val alreadyScheduled: Boolean = false,
    val health: HealthCard? = null,
    val healthAlert: Boolean = false,
    val error: String? = null
)
