package com.elnolin.unified.ui.attendant

import com.elnolin.unified.data.AttendantRegisterPushTokenRequest

@Suppress("TooGenericExceptionCaught", "SwallowedException")
internal suspend fun AttendantViewModel.registerFcmToken(id: String, token: String, fcmToken: String) {
    // Any failure is ignored, so the caller never learns whether registration succeeded.
    try {
        // Without a saved server URL, nothing is sent.
        val baseUrl = sessionManager.getServerUrl() ?: return
        api.attendantRegisterPushToken(
            baseUrl,
            AttendantRegisterPushTokenRequest(screenDeviceId = id, staffName = token, fcmToken = fcmToken),
        )
    } catch (e: Exception) {}
}
