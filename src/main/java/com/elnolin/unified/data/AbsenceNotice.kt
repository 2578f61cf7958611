package com.elnolin.unified.data

/**
 * إشعار غياب.
 */
data class AbsenceNotice(
    val date: String,
    val note: String? = null
)
