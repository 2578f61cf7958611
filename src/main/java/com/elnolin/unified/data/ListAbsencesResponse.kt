/*
 * Holds absence notices or an error text, both null by default.
 */
package com.elnolin.unified.data

data class ListAbsencesResponse(
    val absences: List<AbsenceNotice>? = null,
    val error: String? = null
)
