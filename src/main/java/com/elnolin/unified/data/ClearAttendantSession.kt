package com.elnolin.unified.data

import androidx.datastore.preferences.core.MutablePreferences

/** Clear all attendant-specific data (keeps role and server URL). */
fun MutablePreferences.clearAttendantSession() {
    // ATTENDANT_LAST_USERNAME is not removed, so the last username survives logout.
    remove(SessionManager.Keys.ATTENDANT_TOKEN)
    remove(SessionManager.Keys.ATTENDANT_ID)
    remove(SessionManager.Keys.ATTENDANT_NAME)
    remove(SessionManager.Keys.ATTENDANT_LAST_SEEN_NOTIF_AT)
}
