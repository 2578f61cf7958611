package com.elnolin.unified.ui.attendant

import com.elnolin.unified.service.AttendantLocationTrackingService
import com.elnolin.unified.service.AttendantLocationTrackingService.FlushResult
import com.elnolin.unified.service.AttendantLocationTrackingService.TrackTarget

/**
 * Flushes only the current round instance's points; the 20 is passed to the service unchanged.
 */
private suspend fun AttendantViewModel.flushRoundChecklist(current: AttendantScreenState.RoundAttendance): FlushResult =
    AttendantLocationTrackingService.flush(
        appContext,
        api,
        sessionManager,
        TrackTarget.round(current.roundInstanceId),
        20
    )
