// Stand-in for play-services-location's LocationCallback and LocationResult, which need a phone's Google
// services: the client hands each platform fix to onLocationResult.
package com.google.android.gms.location

import android.location.Location

abstract class LocationCallback {
    open fun onLocationResult(result: LocationResult) {}
}

class LocationResult internal constructor(val locations: List<Location>) {
    val lastLocation: Location? get() = locations.lastOrNull()
}
