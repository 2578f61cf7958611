/*
 * Renders a confirm button for the pending absent-student prompt. Tapping it clears the prompt,
 * marks that student as boarded through the view model, and posts a confirmation message that ends
 * with the student's name. Both the prompt state and the message state are MutableState holders
 * owned by the caller, so writing to them here closes or opens the caller's dialogs.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import com.elnolin.unified.ui.theme.BrandBlue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elnolin.unified.data.RosterStudent

internal class ConfirmAbsentBoardingAction(
    private val viewModel: AttendantViewModel,
    private val student: RosterStudent,
    private val pendingAbsentBoardState: androidx.compose.runtime.MutableState<RosterStudent?>,
    private val scanConfirmMessageState: androidx.compose.runtime.MutableState<String?>,
) {
    @Composable
    operator fun invoke() {
        val vm = viewModel
        val studentVal = student
        val pendingAbsentState = pendingAbsentBoardState
        val scanMsgState = scanConfirmMessageState
        // The click lambda is remembered per view-model and student pair: a different student gets
        // a new lambda, while recompositions with the same pair reuse the existing one.
        val onClick =
            remember(
                vm,
                studentVal,
            ) {
                {
                    pendingAbsentState.value = null
                    vm.setPickupStatus(
                        studentVal.studentId,
                        "boarded",
                    )
                    scanMsgState.value =
                        "\u062a\u0645 \u062a\u0633\u062c\u064a\u0644 \u0635\u0639\u0648\u062f: " + studentVal.studentName
                }
            }
        TextButton(
            onClick = onClick,
            content = { Text("نعم، سجّل صعوده", color = BrandBlue, fontWeight = FontWeight.Bold) },
        )
    }
}
