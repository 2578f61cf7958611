/*
 * On invoke, stores student in confirmUnlink; it unlinks nothing itself, and any earlier value in
 * confirmUnlink is overwritten.
 */
package com.elnolin.unified.ui.attendant

import com.elnolin.unified.data.RosterStudent
import androidx.compose.runtime.MutableState

internal class NfcUnlinkConfirmAction(
    private val student: RosterStudent,
    private val confirmUnlink: MutableState<RosterStudent?>,
) : () -> Unit {

    override fun invoke() {
        confirmUnlink.value = student
    }
}
