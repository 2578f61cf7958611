/*
 * Streams the stored active round id, or null when none is set.
 */
package com.elnolin.unified.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

val SessionManager.activeRoundId: Flow<String?> get() =
    storedPrefs.map { prefs -> prefs[SessionManager.Keys.DRIVER_ACTIVE_ROUND_ID] }
