/*
 * Request for the attendantLogHealthView action, carrying attendant credentials, the round
 * instance and a studentId.
 */
package com.elnolin.unified.data

data class AttendantLogHealthViewRequest(
    val action: String = "attendantLogHealthView",
    val attendantId: String,
    val token: String,
    val roundInstanceId: String,
    /** Student UID */
    val studentId: String
)
