package com.elnolin.unified.data

import androidx.datastore.preferences.core.MutablePreferences

// ── Attendant ──

/** Save attendant login credentials. */
fun MutablePreferences.saveAttendantLogin(token: String, attendantId: String, name: String?) {
    set(SessionManager.Keys.ATTENDANT_TOKEN, token)
    set(SessionManager.Keys.ATTENDANT_ID, attendantId)
    set(SessionManager.Keys.ATTENDANT_NAME, name ?: "")
}
