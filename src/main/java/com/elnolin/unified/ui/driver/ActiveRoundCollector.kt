package com.elnolin.unified.ui.driver

import kotlinx.coroutines.flow.FlowCollector

// When the active round clears while on shift, drops it from the shift state and
// reloads the driver's rounds. Only the not-null -> null edge does anything.
internal class ActiveRoundCollector(
        private val model: DriverViewModel,
) : FlowCollector<String?> {
        override suspend fun emit(value: String?) {
                val current = model._state.value
                if (current is ShiftState.OnShift && current.activeRoundId != null && value == null
                ) {
                        // copy keeps every other OnShift field. A repeated null finds
                        // activeRoundId already null and does nothing.
                        model._state.value = current.copy(activeRoundId = null)
                        model.loadMyRounds()
                }
        }
}
