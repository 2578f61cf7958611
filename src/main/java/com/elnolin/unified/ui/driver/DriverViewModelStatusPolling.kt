package com.elnolin.unified.ui.driver

import kotlinx.coroutines.delay

class DriverViewModelStatusPolling(private val viewModel: DriverViewModel) {
    suspend fun poll() {
        // Runs until cancelled; the delay comes first, so the first refresh waits 20 s.
        while (true) {
            // Roster refresh interval.
            kotlinx.coroutines.delay(20_000L)
            // Does nothing unless the state is OnShift with an active round.
            if ((viewModel._state.value as? ShiftState.OnShift)?.activeRoundId != null) viewModel.loadActiveRoundRoster()
        }
    }
}
