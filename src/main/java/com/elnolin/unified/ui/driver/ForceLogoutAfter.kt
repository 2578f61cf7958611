package com.elnolin.unified.ui.driver

// Runs the caller-provided step inside the logout coroutine.
internal suspend fun forceLogoutAfter(after: suspend () -> Unit) {
    // Exceptions from after propagate to the caller. Nothing is caught here.
    after()
}
