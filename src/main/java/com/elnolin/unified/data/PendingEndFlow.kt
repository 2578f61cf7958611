package com.elnolin.unified.data

import kotlinx.coroutines.flow.map

/**
 * Pending end-op entry for the current driver on the current server,
 * or null when no driver is stored.
 *
 * Entries are keyed by "serverUrl|driverId".
 */
val SessionManager.pendingEnd get() =
    storedPrefs.map { prefs ->
        val driverId = prefs[SessionManager.Keys.DRIVER_ID]
        // Without a driver id no lookup key can be built.
        if (driverId == null) {
            null
        } else {
            val pendingEnds = parsePendingEnds(prefs[SessionManager.Keys.DRIVER_PENDING_END])
            val serverUrl = prefs[SessionManager.Keys.SERVER_URL]
            // A missing server URL becomes an empty prefix, giving the key "|driverId".
            pendingEnds[(serverUrl ?: "") + "|" + driverId]
        }
    }
