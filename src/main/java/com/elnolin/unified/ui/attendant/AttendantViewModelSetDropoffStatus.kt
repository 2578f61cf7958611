package com.elnolin.unified.ui.attendant

import com.elnolin.unified.data.PendingAttendantAction

internal suspend fun AttendantViewModel.setDropoffStatus(current: AttendantScreenState.RoundAttendance, studentId: String) {
    // Unlike markAllDroppedOff, this sets dropped_off whatever the student's pickup status is.
    val updatedRoster = current.roster.map { entry ->
        if (entry.studentId == studentId) entry.copy(dropoffStatus = "dropped_off") else entry
    }
    // Show the change at once; the queued action is sent to the server by syncNow().
    _state.value = current.copy(roster = updatedRoster)
    // An unknown studentId leaves the roster unchanged, but a DROPOFF action is still queued.
    pendingActionDao.insert(
        PendingAttendantAction(
            roundInstanceId = current.roundInstanceId,
            actionType = "DROPOFF",
            studentId = studentId,
            ownerKey = sessionManager.attendantOwnerKey(),
        )
    )
    syncNow()
}
