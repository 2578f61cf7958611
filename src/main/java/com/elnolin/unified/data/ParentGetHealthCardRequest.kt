/*
 * Request body asking for a student's health card, with the action string preset.
 */
package com.elnolin.unified.data

data class ParentGetHealthCardRequest(
    val action: String = "parentGetHealthCard",
    val studentId: String,
    val parentToken: String
)
