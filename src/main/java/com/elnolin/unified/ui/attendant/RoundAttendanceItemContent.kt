/*
 * Renders the roster row at a given index. Each instance captures the list, the phase flags and
 * the callbacks, and each call looks up one student and hands it to StudentRow.
 */
package com.elnolin.unified.ui.attendant

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.elnolin.unified.data.RosterStudent

/** Renders one roster row inside the round attendance list. */
class RoundAttendanceItemContent(
    private val items: List<RosterStudent>,
    private val dropoffPhase: Boolean,
    private val dropoffLocked: Boolean,
    private val onSetPickupStatus: (String, String) -> Unit,
    private val onSetDropoffStatus: (String) -> Unit,
    private val contactFor: MutableState<RosterStudent?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemsIndexed: LazyItemScope,
        index: Int,
    ) {
        // Reads the captured list directly, so the index must be inside items; the LazyItemScope
        // argument is not used.
        val student = items[index]
        // Skipping is allowed only while dropoff is not locked. The mom-click action is keyed on
        // the student, so it is rebuilt when this row's student changes.
        StudentRow(
            student = student,
            dropoffPhase = dropoffPhase,
            allowSkip = !dropoffLocked,
            onSetPickupStatus = onSetPickupStatus,
            onSetDropoffStatus = onSetDropoffStatus,
            onMomClicked = remember(student) { RoundAttendanceStudentAction(student, contactFor) },
        )
    }
}
