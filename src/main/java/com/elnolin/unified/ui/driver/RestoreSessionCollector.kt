package com.elnolin.unified.ui.driver

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

// Restores the session on the first emission, and again whenever a non-null value
// arrives while the driver is logged out.
internal class RestoreSessionCollector(
        private val first: Ref.BooleanRef,
        private val model: DriverViewModel,
) : FlowCollector<String?> {
        override suspend fun emit(value: String?) {
                if (first.element || (value != null && model._state.value is ShiftState.LoggedOut)
                ) {
                        // Cleared before restoring, so later emissions restore only when a
                        // non-null value arrives while the driver is logged out.
                        first.element = false
                        model.restoreSession()
                }
        }
}
