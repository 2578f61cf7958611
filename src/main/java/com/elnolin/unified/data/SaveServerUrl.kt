package com.elnolin.unified.data

import androidx.datastore.preferences.core.MutablePreferences

// ── Server URL ──

/** Persist the normalized server URL. */
fun MutablePreferences.saveServerUrl(normalized: String) {
    set(SessionManager.Keys.SERVER_URL, normalized)
}
