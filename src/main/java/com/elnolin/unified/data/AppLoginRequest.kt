/*
 * Login payload; action defaults to appLogin and role to null.
 */
package com.elnolin.unified.data

data class AppLoginRequest(
  val action: String = "appLogin",
  val username: String,
  val password: String,
  val role: String? = null,
)
