package com.elnolin.unified.data

import androidx.datastore.preferences.core.MutablePreferences

/** Save driver last login username. */
fun MutablePreferences.saveDriverLastUsername(username: String) {
    set(SessionManager.Keys.DRIVER_LAST_USERNAME, username)
}
