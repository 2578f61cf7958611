package com.elnolin.unified.ui.parent

import com.elnolin.unified.data.ParentChild
import com.elnolin.unified.data.ParentLogoutRequest
import com.elnolin.unified.data.UnregisterPushTokenRequest

internal suspend fun ParentViewModel.logoutChildren(
    children: List<ParentChild>,
    fcmToken: String?,
    baseUrl: String,
) {
    // Children are handled one at a time. Each child's unregister request is sent before its
    // logout.
    children.forEach { child ->
        // Failures for one child do not stop the remaining requests.
        if (fcmToken != null) {
            runCatching {
                api.parentUnregisterPushToken(
                    baseUrl,
                    UnregisterPushTokenRequest(
                        fcmToken = fcmToken,
                        student = child.studentId,
                        t = child.token,
                    )
                )
            }
        }
        runCatching {
            api.parentLogout(baseUrl, ParentLogoutRequest(student = child.studentId, t = child.token))
        }
    }
}
