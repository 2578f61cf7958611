package com.elnolin.unified.data

import androidx.datastore.preferences.core.MutablePreferences

/** Saves the last-used national ID. */
fun MutablePreferences.saveParentLastNationalId(nationalId: String) {
    set(SessionManager.Keys.PARENT_LAST_NATIONAL_ID, nationalId)
}
