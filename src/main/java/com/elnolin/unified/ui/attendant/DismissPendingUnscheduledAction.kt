/*
 * Renders a cancel button that clears the pending unscheduled-student prompt by setting the shared
 * state to null, so no boarding call is made.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class DismissPendingUnscheduledAction(
    private val pendingUnscheduledState: androidx.compose.runtime.MutableState<PendingUnscheduled?>,
) {
    @Composable
    operator fun invoke() {
        val pendingUnschedState = pendingUnscheduledState
        val onClick =
            remember {
                {
                    pendingUnschedState.value = null
                }
            }
        // Unlike the other cancel buttons here, this label uses the default text color.
        TextButton(
            onClick = onClick,
            content = { Text("\u0625\u0644\u063a\u0627\u0621") },
        )
    }
}
