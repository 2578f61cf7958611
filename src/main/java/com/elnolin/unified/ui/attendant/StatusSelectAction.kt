/*
 * Handles a click on one status segment. It either reports the status for the student's id through
 * onSetStatus or holds back a left_trip that is not selected by storing the student in
 * confirmLeft.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.runtime.MutableState
import com.elnolin.unified.data.SpecialStopStudent

internal class StatusSelectAction(
    private val status: String,
    private val selected: Boolean,
    private val student: SpecialStopStudent,
    private val onSetStatus: (Int, String) -> Unit,
    private val confirmLeft: MutableState<SpecialStopStudent?>,
) : () -> Unit {

    override fun invoke() {
        val status = status
        if (status == "left_trip" && !selected) {
            // Leaving the trip is only applied after the user confirms it
            confirmLeft.value = student
        } else {
            // Reached for every other status, and for left_trip when it is already selected.
            onSetStatus.invoke(student.studentId, status)
        }
    }

}
