package com.elnolin.unified.data

import androidx.datastore.preferences.core.MutablePreferences

/** Save attendant last login username. */
fun MutablePreferences.saveAttendantLastUsername(username: String) {
    set(SessionManager.Keys.ATTENDANT_LAST_USERNAME, username)
}
