package com.elnolin.unified.ui.attendant

import kotlinx.coroutines.flow.FlowCollector

private class ScreenStateCollector(private val model: AttendantViewModel) : FlowCollector<AttendantScreenState> {
    override suspend fun emit(value: AttendantScreenState) {
        // Only list and attendance states are cached; any other state leaves the cache as it was.
        if (value is AttendantScreenState.OpenRoundsList || value is AttendantScreenState.RoundAttendance) {
            model.saveScreenCache(value)
        }
    }
}
