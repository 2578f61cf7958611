package com.elnolin.unified.ui.attendant

import com.elnolin.unified.data.PendingAttendantAction

internal suspend fun AttendantViewModel.markAllDroppedOff(current: AttendantScreenState.RoundAttendance) {
    val updatedRoster = current.roster.map { entry ->
        if (entry.pickupStatus == "boarded" && entry.dropoffStatus == "pending") {
            entry.copy(dropoffStatus = "dropped_off")
        } else entry
    }
    // Show the change at once; the queued action is sent to the server by syncNow().
    _state.value = current.copy(roster = updatedRoster)
    // MARK_ALL carries no studentId, so one queued row covers the whole round.
    pendingActionDao.insert(
        PendingAttendantAction(
            roundInstanceId = current.roundInstanceId,
            actionType = "MARK_ALL",
            ownerKey = sessionManager.attendantOwnerKey(),
        )
    )
    syncNow()
}
