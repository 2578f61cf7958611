package com.elnolin.unified.data

import androidx.datastore.preferences.core.MutablePreferences

/** Clear all parent-specific data (keeps role and server URL). */
fun MutablePreferences.clearParentSession() {
    // Both go together, so no active student ID outlives the stored children list.
    remove(SessionManager.Keys.PARENT_CHILDREN_JSON)
    remove(SessionManager.Keys.PARENT_ACTIVE_STUDENT_ID)
    // PARENT_LAST_NATIONAL_ID is not cleared.
}
