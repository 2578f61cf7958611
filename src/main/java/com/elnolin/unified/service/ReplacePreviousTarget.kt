package com.elnolin.unified.service

import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun AttendantLocationTrackingService.replacePreviousTarget(
    previous: AttendantLocationTrackingService.TrackTarget?,
    current: AttendantLocationTrackingService.TrackTarget
) {
    if (previous != null && previous != current) {
        withTimeoutOrNull(20_000L) { flushPrevious(previous) }
    }
    try {
        gpsDao.deleteAllExcept(current.kind, current.id)
    } catch (e: Exception) {
        // Database failures are ignored.
    }
}
