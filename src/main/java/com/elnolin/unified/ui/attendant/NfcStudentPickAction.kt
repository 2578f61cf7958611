/*
 * On invoke, sends null to onPick when selected is true, otherwise student.studentId, so clicking
 * a selected student clears the pick.
 */
package com.elnolin.unified.ui.attendant

import com.elnolin.unified.data.RosterStudent

internal class NfcStudentPickAction(
    private val onPick: (String?) -> Unit,
    private val selected: Boolean,
    private val student: RosterStudent,
) : () -> Unit {

    override fun invoke() {
        onPick(if (selected) null else student.studentId)
    }
}
