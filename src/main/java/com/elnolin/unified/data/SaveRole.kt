package com.elnolin.unified.data

import androidx.datastore.preferences.core.MutablePreferences

// ── Role ──

/** Save the selected role by its enum name. */
fun MutablePreferences.saveRole(role: AppRole) {
    set(SessionManager.Keys.ROLE, role.name)
}
