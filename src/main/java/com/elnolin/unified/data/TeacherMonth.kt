/*
 * Pairs a month's summary counts with its TeacherDay list; counts default to zero, compliancePct
 * to null.
 */
package com.elnolin.unified.data

data class TeacherMonth(
    val month: String = "",
    val workDays: Int = 0,
    val present: Int = 0,
    val late: Int = 0,
    val lateMinutes: Int = 0,
    val earlyLeave: Int = 0,
    val absent: Int = 0,
    val leave: Int = 0,
    val compliancePct: Int? = null,
    val days: List<TeacherDay> = emptyList(),
)
