package com.elnolin.unified.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun setDriverActiveTripEdit(
    tripId: String?,
    prefs: MutablePreferences,
) {
    if (tripId == null) {
        prefs.remove(SessionManager.Keys.DRIVER_ACTIVE_TRIP_ID)
        // Clearing the trip also clears the active round and special trip.
        prefs.remove(SessionManager.Keys.DRIVER_ACTIVE_ROUND_ID)
        prefs.remove(SessionManager.Keys.DRIVER_ACTIVE_SPECIAL_TRIP_ID)
    } else {
        // Setting a trip leaves any stored round and special trip in place.
        prefs[SessionManager.Keys.DRIVER_ACTIVE_TRIP_ID] = tripId
    }
}
