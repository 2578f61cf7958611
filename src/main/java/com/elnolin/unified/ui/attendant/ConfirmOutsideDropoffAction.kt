/*
 * Renders a confirm button for an outside dropoff. Tapping it clears the shared dropoff state,
 * tells the view model to confirm, and then runs the dropoff's own action.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class ConfirmOutsideDropoffAction(
    private val viewModel: AttendantViewModel,
    private val dropoff: OutsideDropoff,
    private val outsideDropoffState: androidx.compose.runtime.MutableState<OutsideDropoff?>,
) {
    @Composable
    operator fun invoke() {
        val vm = viewModel
        val dropoffVal = dropoff
        val outsideState = outsideDropoffState
        val onClick =
            remember(
                vm,
                dropoffVal,
            ) {
                {
                    outsideState.value = null
                    vm.confirmOutsideDropoff()
                    // The stored action runs last, after the state is cleared and the view model
                    // has been called.
                    dropoffVal.action.invoke()
                }
            }
        TextButton(
            onClick = onClick,
            content = { LogoutButtonContent() },
        )
    }
}
