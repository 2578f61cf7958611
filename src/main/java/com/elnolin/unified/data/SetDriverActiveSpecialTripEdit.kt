/*
 * Writes the driver's active special trip id into an edit, or removes the entry when null; other
 * driver keys stay untouched.
 */
package com.elnolin.unified.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun setDriverActiveSpecialTripEdit(
    specialTripId: String?,
    prefs: MutablePreferences,
) {
    if (specialTripId == null) {
        prefs.remove(SessionManager.Keys.DRIVER_ACTIVE_SPECIAL_TRIP_ID)
    } else {
        prefs[SessionManager.Keys.DRIVER_ACTIVE_SPECIAL_TRIP_ID] = specialTripId
    }
}
