// Stand-in for play-services-location's LocationRequest and Priority, which need a phone's Google services:
// the request is the platform's android.location.LocationRequest (the priorities are the platform's qualities).
package com.google.android.gms.location

class LocationRequest internal constructor(internal val platform: android.location.LocationRequest) {
    class Builder(priority: Int, intervalMillis: Long) {
        private val builder = android.location.LocationRequest.Builder(intervalMillis).setQuality(priority)
        fun setMinUpdateIntervalMillis(millis: Long) = apply { builder.setMinUpdateIntervalMillis(millis) }
        fun setMinUpdateDistanceMeters(meters: Float) = apply { builder.setMinUpdateDistanceMeters(meters) }
        fun setMaxUpdateDelayMillis(millis: Long) = apply { builder.setMaxUpdateDelayMillis(millis) }
        // The platform's GPS provider has no wait for an accurate first fix: its fixes are taken as they come.
        fun setWaitForAccurateLocation(wait: Boolean) = this
        fun build() = LocationRequest(builder.build())
    }
}

object Priority {
    const val PRIORITY_HIGH_ACCURACY = android.location.LocationRequest.QUALITY_HIGH_ACCURACY
    const val PRIORITY_BALANCED_POWER_ACCURACY = android.location.LocationRequest.QUALITY_BALANCED_POWER_ACCURACY
}
