/*
 * Renders a cancel button that closes the pending absent-boarding prompt by setting the shared
 * state to null, which leaves the student's status unchanged.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import com.elnolin.unified.ui.theme.TextSecondary
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elnolin.unified.data.RosterStudent

internal class DismissPendingAbsentAction(
    private val pendingAbsentBoardState: androidx.compose.runtime.MutableState<RosterStudent?>,
) {
    @Composable
    operator fun invoke() {
        val pendingAbsentState = pendingAbsentBoardState
        // Unkeyed remember keeps the first lambda across recompositions, bound to the state holder
        // seen at first composition.
        val onClick =
            remember {
                {
                    pendingAbsentState.value = null
                }
            }
        TextButton(
            onClick = onClick,
            content = { Text("إلغاء", color = TextSecondary) },
        )
    }
}
