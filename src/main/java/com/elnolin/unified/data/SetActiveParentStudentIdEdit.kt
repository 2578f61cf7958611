/*
 * Records the active parent student id in the given edit, overwriting any earlier value.
 */
package com.elnolin.unified.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun setActiveParentStudentIdEdit(
    studentId: String,
    prefs: MutablePreferences,
) {
    prefs[SessionManager.Keys.PARENT_ACTIVE_STUDENT_ID] = studentId
}
