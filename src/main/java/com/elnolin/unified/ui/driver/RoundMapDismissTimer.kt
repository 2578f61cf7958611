package com.elnolin.unified.ui.driver

import kotlinx.coroutines.delay

// Hides the action message once it has been shown for four seconds.
internal suspend fun dismissAfterDelay(onDismissActionMessage: () -> Unit) {
    // delay suspends, so cancelling the calling coroutine within four seconds means the dismiss
    // callback never runs.
    delay(4_000L)
    onDismissActionMessage.invoke()
}
