package com.elnolin.unified.service

import android.location.Location
import com.elnolin.unified.data.LocationPoint

private suspend fun LocationTrackingService.insertLocationAndMaybeUpload(tripId: String, location: Location) {
    getLocationDao().insert(
        LocationPoint(
            tripId = tripId,
            latitude = location.latitude,
            longitude = location.longitude,
            speed = location.speed,
            recordedAt = measuredAtMillis(location),
            locationOwnerId = ownerKey(),
            elapsedRealtimeNanos = measuredAtElapsed(location),
            bootCount = getBootCount()
        )
    )

    // At most one upload attempt per uploadIntervalMs. With a 30000 interval and the last attempt
    // at 100000, the next is at 130000 or later.
    if (System.currentTimeMillis() - lastUploadAttemptAtMillis >= uploadIntervalMs()) {
        // Stamped before uploading, so a failed upload still counts as an attempt.
        lastUploadAttemptAtMillis = System.currentTimeMillis()
        uploadPendingNow()
    }
}
