package com.elnolin.unified.service

internal suspend fun AttendantLocationTrackingService.flushPrevious(
    previous: AttendantLocationTrackingService.TrackTarget
): AttendantLocationTrackingService.FlushResult {
    val context = applicationContext
    return AttendantLocationTrackingService.flush(context, apiService, sessionManager, previous, maxBatches = 10)
}
