/*
 * Parent login request whose action defaults to "parentLogin"; both credentials are required.
 */
package com.elnolin.unified.data

data class ParentLoginRequest(
    val action: String = "parentLogin",
    val nationalId: String,
    val password: String
)
