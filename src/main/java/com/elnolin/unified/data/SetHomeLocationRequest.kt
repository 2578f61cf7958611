/*
 * Fields for the setHomeLocation action: student, parent token, coordinates and an optional
 * address.
 */
package com.elnolin.unified.data

data class SetHomeLocationRequest(
    val action: String = "setHomeLocation",
    val studentId: String,
    val parentToken: String,
    val latitude: Double,
    val longitude: Double,
    val address: String? = null,
)
