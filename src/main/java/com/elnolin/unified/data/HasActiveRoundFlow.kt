package com.elnolin.unified.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * True while either a regular round or a special trip is active.
 */
val SessionManager.hasActiveRound: Flow<Boolean> get() =
    storedPrefs.map { prefs ->
        prefs[SessionManager.Keys.DRIVER_ACTIVE_ROUND_ID] != null ||
            prefs[SessionManager.Keys.DRIVER_ACTIVE_SPECIAL_TRIP_ID] != null
    }
