/*
 * Holds one dated record; check times are nullable, others default to empty or false.
 */
package com.elnolin.unified.data

data class TeacherDay(
    val date: String = "",
    val status: String = "",
    val checkIn: String? = null,
    val checkOut: String? = null,
    val outside: Boolean = false,
)
