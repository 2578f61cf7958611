package com.elnolin.unified.ui

/** Result of the pre-logout sync check. */
data class LogoutCheck(val pending: Int, val syncing: Boolean)
