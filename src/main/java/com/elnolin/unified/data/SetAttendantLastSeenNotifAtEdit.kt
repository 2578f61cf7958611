package com.elnolin.unified.data

import s4.b_2

/** Stores the ISO timestamp of the attendant's last seen notification. */
internal fun setAttendantLastSeenNotifAtEdit(
    iso: String,
    prefs: b_2,
) {
    // The string is stored as given, and its format is not checked here.
    prefs.e(SessionManager.Keys.ATTENDANT_LAST_SEEN_NOTIF_AT, iso)
}
