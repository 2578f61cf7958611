package com.elnolin.unified.service

import android.location.Location

private suspend fun LocationTrackingService.pingLocationPoint(tripId: String, location: Location) {
    // Only pings; unlike the insert helpers, nothing is written locally.
    pingLocation(tripId, location)
}
