/*
 * Holds a leave spanning fromDate to toDate; reason and decidedNote may be null, others default
 * empty.
 */
package com.elnolin.unified.data

data class TeacherLeave(
    val id: String = "",
    val fromDate: String = "",
    val toDate: String = "",
    val leaveType: String = "",
    val leaveLabel: String = "",
    val reason: String? = null,
    val status: String = "",
    val decidedNote: String? = null,
)
