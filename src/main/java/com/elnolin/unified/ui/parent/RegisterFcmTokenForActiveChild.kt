package com.elnolin.unified.ui.parent

import com.elnolin.unified.data.RegisterPushTokenRequest

/**
 * A null fcmToken throws at the !! and is caught, so nothing is sent.
 */
internal suspend fun ParentViewModel.registerFcmTokenForActiveChild(studentId: String, authToken: String, fcmToken: String?) {
    try {
        // A missing server URL also skips the request.
        val baseUrl = sessionManager.getServerUrl() ?: return
        api.parentRegisterPushToken(
            baseUrl,
            RegisterPushTokenRequest(
                fcmToken = fcmToken!!,
                student = studentId,
                t = authToken,
            )
        )
    } catch (_: Exception) {
        // FCM registration is best-effort.
    }
}
