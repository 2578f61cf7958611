package com.elnolin.unified.ui.attendant

import com.elnolin.unified.data.PendingAttendantAction

internal suspend fun AttendantViewModel.setPickupStatus(
    current: AttendantScreenState.RoundAttendance,
    studentId: String,
    status: String,
) {
    // The status string is used unchecked, and the same value goes to both the roster and the
    // queued action.
    val updatedRoster = current.roster.map { entry ->
        if (entry.studentId == studentId) entry.copy(pickupStatus = status) else entry
    }
    // Show the change at once; the queued action is sent to the server by syncNow().
    _state.value = current.copy(roster = updatedRoster)
    // An unknown studentId still queues a PICKUP action.
    pendingActionDao.insert(
        PendingAttendantAction(
            roundInstanceId = current.roundInstanceId,
            actionType = "PICKUP",
            studentId = studentId,
            pickupStatus = status,
            ownerKey = sessionManager.attendantOwnerKey(),
        )
    )
    syncNow()
}
