package com.elnolin.unified.service

import android.content.Context
import com.elnolin.unified.data.AppDatabase

internal suspend fun deleteTrackedPoints(
    context: Context,
    target: AttendantLocationTrackingService.TrackTarget
) {
    try {
        AppDatabase.getInstance(context).attendantGpsPointDao()
            .deleteTarget(target.kind, target.id)
    } catch (e: Exception) {
        // Database failures are ignored.
    }
}
