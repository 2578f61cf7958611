/*
 * Streams the stored active trip id, or null when none is set.
 */
package com.elnolin.unified.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

val SessionManager.activeTripId: Flow<String?> get() =
    storedPrefs.map { prefs -> prefs[SessionManager.Keys.DRIVER_ACTIVE_TRIP_ID] }
