/*
 * Request body for a parent password change, with the action string preset.
 */
package com.elnolin.unified.data

data class ParentChangePasswordRequest(
    val action: String = "parentChangePassword",
    val studentId: String,
    val parentToken: String,
    val oldPassword: String,
    val newPassword: String
)
