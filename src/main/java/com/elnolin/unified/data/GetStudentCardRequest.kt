/*
 * Same fields as GetPhotoRequest, but the action defaults to parentGetStudentCard.
 */
package com.elnolin.unified.data

data class GetStudentCardRequest(
    val action: String = "parentGetStudentCard",
    val studentId: String,
    val parentToken: String
)
