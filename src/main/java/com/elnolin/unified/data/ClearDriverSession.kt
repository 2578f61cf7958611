/*
 * Removes seven driver keys in one preferences edit, so token, ids, active trip ids and shift
 * start go together; DRIVER_LAST_USERNAME is kept.
 */
package com.elnolin.unified.data

import androidx.datastore.preferences.core.MutablePreferences

/** Clear all driver-specific data (keeps role and server URL). */
fun MutablePreferences.clearDriverSession() {
    // Removing a key that was never set does nothing, so repeat calls are no-ops.
    remove(SessionManager.Keys.DRIVER_TOKEN)
    remove(SessionManager.Keys.DRIVER_ID)
    remove(SessionManager.Keys.DRIVER_VEHICLE_ID)
    remove(SessionManager.Keys.DRIVER_ACTIVE_TRIP_ID)
    remove(SessionManager.Keys.DRIVER_ACTIVE_ROUND_ID)
    remove(SessionManager.Keys.DRIVER_ACTIVE_SPECIAL_TRIP_ID)
    remove(SessionManager.Keys.DRIVER_SHIFT_START)
}
