/*
 * Logout request whose action defaults to "parentLogout"; it needs the student id and parent
 * token.
 */
package com.elnolin.unified.data

data class ParentLogoutRequest(
    val action: String = "parentLogout",
    val studentId: String,
    val parentToken: String
)
