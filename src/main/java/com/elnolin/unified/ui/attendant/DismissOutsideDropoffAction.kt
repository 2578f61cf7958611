/*
 * Renders a cancel button that closes the outside-dropoff prompt by setting the shared state to
 * null, without calling the view model.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import com.elnolin.unified.ui.theme.TextSecondary
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class DismissOutsideDropoffAction(
    private val outsideDropoffState: androidx.compose.runtime.MutableState<OutsideDropoff?>,
) {
    @Composable
    operator fun invoke() {
        val outsideState = outsideDropoffState
        // With no keys, remember keeps one lambda for the composable's lifetime, bound to the
        // state holder passed at first composition.
        val onClick =
            remember {
                {
                    outsideState.value = null
                }
            }
        TextButton(
            onClick = onClick,
            content = { Text("\u0625\u0644\u063a\u0627\u0621", color = TextSecondary) },
        )
    }
}
