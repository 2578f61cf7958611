/*
 * Login request body whose action defaults to "login"; username and password are required.
 */
package com.elnolin.unified.data

data class LoginRequest(
    val action: String = "login",
    val username: String,
    val password: String
)
