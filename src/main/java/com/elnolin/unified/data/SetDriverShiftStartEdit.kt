package com.elnolin.unified.data

import androidx.datastore.preferences.core.MutablePreferences

/** Stores the driver's shift start in epoch millis, or clears it when null. */
internal fun setDriverShiftStartEdit(
    epochMillis: Long?,
    prefs: MutablePreferences,
) {
    // Zero is stored as a value, and only null removes the key.
    if (epochMillis == null) {
        prefs.remove(SessionManager.Keys.DRIVER_SHIFT_START)
    } else {
        prefs[SessionManager.Keys.DRIVER_SHIFT_START] = epochMillis
    }
}
