package com.elnolin.unified.data

import androidx.datastore.preferences.core.MutablePreferences

// ── Driver ──

/** Save driver login credentials. */
fun MutablePreferences.saveDriverLogin(token: String, driverId: String, vehicleId: String) {
    set(SessionManager.Keys.DRIVER_TOKEN, token)
    set(SessionManager.Keys.DRIVER_ID, driverId)
    set(SessionManager.Keys.DRIVER_VEHICLE_ID, vehicleId)
}
