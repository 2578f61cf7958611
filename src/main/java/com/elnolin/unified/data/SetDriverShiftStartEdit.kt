package com.elnolin.unified.data

import s4.b_2

/** Stores the driver's shift start in epoch millis, or clears it when null. */
internal fun setDriverShiftStartEdit(
    epochMillis: Long?,
    prefs: b_2,
) {
    // Zero is stored as a value, and only null removes the key.
    if (epochMillis == null) {
        prefs.d(SessionManager.Keys.DRIVER_SHIFT_START)
    } else {
        prefs.e(SessionManager.Keys.DRIVER_SHIFT_START, epochMillis)
    }
}
