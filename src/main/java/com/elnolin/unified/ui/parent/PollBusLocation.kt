package com.elnolin.unified.ui.parent

import kotlinx.coroutines.delay

/** Polls the bus location every 10 seconds until cancelled. */
internal suspend fun pollBusLocation(onPollBusLocation: () -> Unit) {
    while (true) {
        // The delay comes first, so the first poll happens 10 s after start; cancellation can only
        // take effect here.
        delay(10_000L)
        onPollBusLocation()
    }
}
