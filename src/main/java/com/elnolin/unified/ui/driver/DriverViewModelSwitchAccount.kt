package com.elnolin.unified.ui.driver

/**
 * Calls onSwitch exactly once, on the caller's coroutine.
 */
suspend fun switchAccount(onSwitch: () -> Unit) {
    onSwitch()
}
