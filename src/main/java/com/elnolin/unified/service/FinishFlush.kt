package com.elnolin.unified.service

import android.content.Context
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.SessionManager

internal suspend fun finishFlush(
    context: Context,
    api: ApiService,
    sessionManager: SessionManager,
    target: AttendantLocationTrackingService.TrackTarget
): AttendantLocationTrackingService.FlushResult {
    return AttendantLocationTrackingService.flush(context, api, sessionManager, target, maxBatches = 20)
}
