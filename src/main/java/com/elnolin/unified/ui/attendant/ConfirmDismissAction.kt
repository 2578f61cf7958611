/*
 * Clears the pending left-trip confirmation. The dismiss button wraps a ConfirmDismissAction that
 * sets the shared confirmLeft state back to null, so anything reading that state sees no student
 * waiting to be confirmed.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import com.elnolin.unified.ui.theme.TextSecondary
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.elnolin.unified.data.SpecialStopStudent

internal class ConfirmDismissAction(
    private val confirmLeft: MutableState<SpecialStopStudent?>,
) : () -> Unit {

    override fun invoke() {
        confirmLeft.value = null
    }

}

/** Dismiss button of the left-trip confirmation dialog. */
internal class LeftTripDismissButton(
    private val confirmLeft: MutableState<SpecialStopStudent?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Remembered without keys, so across recompositions the action keeps the confirmLeft
        // instance it was first given.
        val onDismiss = remember { ConfirmDismissAction(confirmLeft) }
        TextButton(onClick = onDismiss) {
            Text("تراجع", color = TextSecondary)
        }
    }
}
