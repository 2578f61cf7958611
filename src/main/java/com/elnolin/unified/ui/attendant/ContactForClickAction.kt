/*
 * Acts as a no-argument click callback: invoking it stores the captured roster student into the
 * shared mutable state, replacing any student stored there before.
 */
package com.elnolin.unified.ui.attendant

import com.elnolin.unified.data.RosterStudent
import androidx.compose.runtime.MutableState

internal class ContactForClickAction(
    private val student: RosterStudent,
    private val contactForDelegate: MutableState<RosterStudent?>
) : () -> Unit {
    override fun invoke() {
        selectContact()
    }

    fun selectContact() {
        contactForDelegate.value = student
    }
}
