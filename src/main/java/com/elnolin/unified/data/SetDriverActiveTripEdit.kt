package com.elnolin.unified.data

import s4.b_2

internal fun setDriverActiveTripEdit(
    tripId: String?,
    prefs: b_2,
) {
    if (tripId == null) {
        prefs.d(SessionManager.Keys.DRIVER_ACTIVE_TRIP_ID)
        // Clearing the trip also clears the active round and special trip.
        prefs.d(SessionManager.Keys.DRIVER_ACTIVE_ROUND_ID)
        prefs.d(SessionManager.Keys.DRIVER_ACTIVE_SPECIAL_TRIP_ID)
    } else {
        // Setting a trip leaves any stored round and special trip in place.
        prefs.e(SessionManager.Keys.DRIVER_ACTIVE_TRIP_ID, tripId)
    }
}
