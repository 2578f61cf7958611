/*
 * Immutable value for one teacher call: action, attendantId and token must always be given, while
 * every location, date and leave field defaults to null when omitted.
 */
package com.elnolin.unified.data

data class TeacherRequest(
    val action: String,
    val attendantId: String,
    val token: String,
    val kind: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val accuracy: Float? = null,
    val fromDate: String? = null,
    val toDate: String? = null,
    val leaveType: String? = null,
    val reason: String? = null,
    val leaveId: String? = null,
    val locationAgeSec: Long? = null,
    val mockLocation: Boolean? = null
)
