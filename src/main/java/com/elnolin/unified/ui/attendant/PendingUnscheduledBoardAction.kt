/*
 * Renders a confirm button that boards a student who is not on the schedule, identified by the
 * pending entry's code. Tapping it clears the pending prompt and then calls
 * boardUnscheduledStudent. The call carries a callback that writes any returned message into the
 * shared scan message state, where a dialog can show it.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import com.elnolin.unified.ui.theme.BrandBlue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class PendingUnscheduledBoardAction(
    private val pending: PendingUnscheduled,
    private val viewModel: AttendantViewModel,
    private val pendingUnscheduledState: androidx.compose.runtime.MutableState<PendingUnscheduled?>,
    private val scanConfirmMessageState: androidx.compose.runtime.MutableState<String?>,
) {
    @Composable
    operator fun invoke() {
        val pendingVal = pending
        val vm = viewModel
        val pendingUnschedState = pendingUnscheduledState
        val scanMsgState = scanConfirmMessageState
        // The lambda is keyed on the pending entry and the view model, so a different pending code
        // gets a fresh lambda.
        val onClick =
            remember(
                pendingVal,
                vm,
            ) {
                {
                    pendingUnschedState.value = null
                    // Both branches pass the same message callback and differ only in where the
                    // code goes.
                    if (pendingVal.isNfc) {
                        // NFC codes go in the last argument, scanned codes in the first
                        vm.boardUnscheduledStudent(
                            null,
                            { msg -> scanMsgState.value = msg },
                            pendingVal.code,
                        )
                    } else {
                        vm.boardUnscheduledStudent(
                            pendingVal.code,
                            { msg -> scanMsgState.value = msg },
                        )
                    }
                }
            }
        TextButton(
            onClick = onClick,
            content = { Text("\u0646\u0639\u0645\u060c \u062d\u0645\u0651\u0644\u064a\u0647", color = BrandBlue, fontWeight = FontWeight.Bold) },
        )
    }
}
