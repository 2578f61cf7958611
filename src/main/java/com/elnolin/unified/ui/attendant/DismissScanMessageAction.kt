/*
 * Renders an acknowledge button that clears the shared scan confirmation message, which the
 * boarding actions in this package set after boarding a student.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import com.elnolin.unified.ui.theme.BrandBlueLight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class DismissScanMessageAction(
    private val scanConfirmMessageState: androidx.compose.runtime.MutableState<String?>,
) {
    @Composable
    operator fun invoke() {
        val scanMsgState = scanConfirmMessageState
        // Setting the message to null is the only effect, and nothing is sent to the view model.
        val onClick =
            remember {
                {
                    scanMsgState.value = null
                }
            }
        TextButton(
            onClick = onClick,
            content = { Text("حسناً", color = BrandBlueLight) },
        )
    }
}
