package com.elnolin.unified.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

private class RoundModeCollector(
    private val service: LocationTrackingService
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Each flag is applied on the main thread, and the next emission waits for it.
        withContext(Dispatchers.Main) { service.setRoundMode(value) }
    }
}
