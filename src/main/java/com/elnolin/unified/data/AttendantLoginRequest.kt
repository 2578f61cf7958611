/*
 * Login request whose action defaults to attendantLogin, carrying a username and password.
 */
package com.elnolin.unified.data

data class AttendantLoginRequest(
    val action: String = "attendantLogin",
    val username: String,
    val password: String
)
