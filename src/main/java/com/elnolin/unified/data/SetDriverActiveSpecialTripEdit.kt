package com.elnolin.unified.data

import s4.b_2

internal fun setDriverActiveSpecialTripEdit(
    specialTripId: String?,
    prefs: b_2,
) {
    // Null removes only this key and leaves the active trip and round untouched.
    if (specialTripId == null) {
        prefs.d(SessionManager.Keys.DRIVER_ACTIVE_SPECIAL_TRIP_ID)
    } else {
        prefs.e(SessionManager.Keys.DRIVER_ACTIVE_SPECIAL_TRIP_ID, specialTripId)
    }
}
