package com.elnolin.unified.ui.driver

import com.elnolin.unified.data.DriverRegisterPushTokenRequest

// Registers the FCM push token for the stored driver session. Does nothing unless
// driver id, token and server URL are all stored; request failures are ignored.
internal suspend fun DriverViewModel.registerFcmTokenRequest(fcmToken: String) {
    // Each lookup returns early on null, so a partial session sends no request.
    val id = sessionManager.getDriverId() ?: return
    val token = sessionManager.getDriverToken() ?: return
    val url = sessionManager.getServerUrl() ?: return
    // Any exception from the call is swallowed, and the caller continues.
    try {
        apiService.driverRegisterPushToken(
            serverUrl = url,
            request = DriverRegisterPushTokenRequest(
                driverId = id,
                token = token,
                fcmToken = fcmToken,
            ),
        )
    } catch (e: Exception) {
        // Registration failures are non-fatal.
    }
}
