/*
 * Sets the driver's active round id in an edit; null removes the key so readers see it absent, not
 * empty.
 */
package com.elnolin.unified.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun setDriverActiveRoundEdit(
    roundId: String?,
    prefs: MutablePreferences,
) {
    if (roundId == null) {
        prefs.remove(SessionManager.Keys.DRIVER_ACTIVE_ROUND_ID)
    } else {
        prefs[SessionManager.Keys.DRIVER_ACTIVE_ROUND_ID] = roundId
    }
}
