package com.elnolin.unified.data

import androidx.datastore.preferences.core.MutablePreferences

/** Stores the ISO timestamp of the attendant's last seen notification. */
internal fun setAttendantLastSeenNotifAtEdit(
    iso: String,
    prefs: MutablePreferences,
) {
    // The string is stored as given, and its format is not checked here.
    prefs[SessionManager.Keys.ATTENDANT_LAST_SEEN_NOTIF_AT] = iso
}
