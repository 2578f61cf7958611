package com.elnolin.unified.ui.driver

import kotlinx.coroutines.flow.FlowCollector

// When the value clears while this phone is on shift, stops live location updates
// and polling, resets the round data, returns to Idle and shows why the shift ended.
internal class ShiftEndedElsewhereCollector(
        private val model: DriverViewModel,
) : FlowCollector<String?> {
        override suspend fun emit(value: String?) {
                // Only null while OnShift acts. Null in Idle or LoggedOut, and any non-null value,
                // are ignored.
                if (value == null && model._state.value is ShiftState.OnShift) {
                        model.stopLiveLocationUpdates()
                        model.stopStatusPolling()
                        model.stopBacklogPolling()
                        model._activeRoundRoster.value = emptyList()
                        model._roundChecklist.value = null
                        model._roundRoute.value = null
                        // Roster, checklist and route are cleared before the switch to Idle, so
                        // observers of Idle see no leftover round data.
                        model._state.value = ShiftState.Idle
                        model.showWhyShiftEnded()
                }
        }
}
