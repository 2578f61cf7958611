package com.elnolin.unified.ui.attendant

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Dismiss button that drops the pending unscheduled student without boarding anyone.
 */
internal class DismissPendingUnscheduledAction(
    private val pendingUnscheduledState: androidx.compose.runtime.MutableState<PendingUnscheduled?>,
) {
    @Composable
    operator fun invoke() {
        val pendingUnschedState = pendingUnscheduledState
        // Unkeyed remember keeps the state holder captured at first composition.
        val onClick =
            remember {
                {
                    pendingUnschedState.value = null
                }
            }
        TextButton(
            onClick = onClick,
            content = `ComposableSingletons$AttendantScreenKt`.`lambda-2`,
        )
    }
}
