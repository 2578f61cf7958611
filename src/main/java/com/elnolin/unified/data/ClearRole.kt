package com.elnolin.unified.data

import androidx.datastore.preferences.core.MutablePreferences

/** Clear the saved role (keeps the server URL). */
fun MutablePreferences.clearRole() {
    // Role-specific session keys stay; call the matching clear function separately.
    remove(SessionManager.Keys.ROLE)
}
