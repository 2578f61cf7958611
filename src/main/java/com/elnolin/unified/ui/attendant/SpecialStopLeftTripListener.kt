/*
 * Confirms a left-trip choice. The confirm button builds a SpecialStopLeftTripListener, which
 * first closes the dialog by setting confirmLeft to null and then reports status left_trip for the
 * student's id through onSetStatus.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.text.font.FontWeight
import com.elnolin.unified.ui.theme.DangerRedDark
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.elnolin.unified.data.SpecialStopStudent

internal class SpecialStopLeftTripListener(
    private val onSetStatus: (Int, String) -> Unit,
    private val student: SpecialStopStudent,
    private val confirmLeft: MutableState<SpecialStopStudent?>,
) : () -> Unit {
    override fun invoke() {
        // Cleared before reporting, so the dialog state is reset even if onSetStatus throws.
        confirmLeft.value = null
        onSetStatus(student.studentId, "left_trip")
    }
}

/** Confirm button of the left-trip confirmation dialog. */
internal class LeftTripConfirmButton(
    private val onSetStatus: (Int, String) -> Unit,
    private val student: SpecialStopStudent,
    private val confirmLeft: MutableState<SpecialStopStudent?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Rebuilt when onSetStatus or student changes. confirmLeft is not a key, so if only the
        // state object changes, the old listener is kept.
        val onConfirm = remember(onSetStatus, student) {
            SpecialStopLeftTripListener(onSetStatus, student, confirmLeft)
        }
        TextButton(onClick = onConfirm) {
            Text("\u062a\u0623\u0643\u064a\u062f", color = DangerRedDark, fontWeight = FontWeight.Bold)
        }
    }
}
