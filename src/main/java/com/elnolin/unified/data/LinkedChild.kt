package com.elnolin.unified.data

/**
 * Vínculo padre↔hijo con el `token` asociado al alumno.
 */
data class LinkedChild(
    val studentId: String,
    val studentName: String?,
    val token: String
)
