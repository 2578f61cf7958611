package com.elnolin.unified.service

import android.location.Location
import com.elnolin.unified.data.LocationPoint

private suspend fun LocationTrackingService.insertLocationPoint(tripId: String, location: Location) {
    // Speed is stored as -1f, not location.speed; boot count distinguishes elapsed-realtime stamps
    // across reboots.
    getLocationDao().insert(
        LocationPoint(
            tripId = tripId,
            latitude = location.latitude,
            longitude = location.longitude,
            speed = -1f,
            recordedAt = measuredAtMillis(location),
            locationOwnerId = ownerKey(),
            elapsedRealtimeNanos = measuredAtElapsed(location),
            bootCount = getBootCount()
        )
    )
}
