/*
 * Pairs a student id with a parent token, with the action defaulting to parentGetPhoto.
 */
package com.elnolin.unified.data

data class GetPhotoRequest(
    val action: String = "parentGetPhoto",
    val studentId: String,
    val parentToken: String
)
