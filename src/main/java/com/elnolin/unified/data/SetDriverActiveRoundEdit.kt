package com.elnolin.unified.data

import s4.b_2

internal fun setDriverActiveRoundEdit(
    roundId: String?,
    prefs: b_2,
) {
    // Null removes the key instead of storing a null value.
    if (roundId == null) {
        prefs.d(SessionManager.Keys.DRIVER_ACTIVE_ROUND_ID)
    } else {
        prefs.e(SessionManager.Keys.DRIVER_ACTIVE_ROUND_ID, roundId)
    }
}
