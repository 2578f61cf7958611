package com.elnolin.unified.data

import androidx.datastore.preferences.core.MutablePreferences

/** Save the last-used login username. */
fun MutablePreferences.saveLastLoginUsername(username: String) {
    set(SessionManager.Keys.LAST_LOGIN_USERNAME, username)
}
