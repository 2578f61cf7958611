package com.elnolin.unified.ui.attendant

import com.elnolin.unified.data.RosterStudent
import n1.x0_2

internal class NfcUnlinkConfirmAction(
    private val student: RosterStudent,
    private val confirmUnlink: x0_2,
) : () -> Unit {

    /**
     * Stores this student in confirmUnlink; cancel and confirm later reset it to null.
     */
    override fun invoke() {
        AttendantScreenKt.`NfcLinkPanel$lambda$285`(confirmUnlink, student)
    }
}
