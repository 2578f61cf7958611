package com.elnolin.unified.ui.parent

import com.elnolin.unified.data.NotificationsRequest

internal suspend fun ParentViewModel.loadNotifications(studentId: String, authToken: String) {
    try {
        // Without a server URL this returns without changing any state or showing an error.
        val baseUrl = sessionManager.getServerUrl() ?: return
        val response = api.getParentNotifications(baseUrl, NotificationsRequest(student = studentId, t = authToken))
        val items = response.notifications ?: emptyList()
        _notifications.value = items
        // Cleared after any successful fetch, even an empty one.
        _hasUnseenNotifications.value = false
        if (items.isNotEmpty()) {
            // Store the first notification's timestamp on the child.
            sessionManager.updateChild(studentId) { it.copy(lastNotificationAt = items.first().createdAt) }
        }
    } catch (_: Exception) {
        // Previously loaded notifications stay unchanged on failure.
        _errorMessage.value = "تعذر تحميل الإشعارات، تأكد من الإنترنت"
    }
}
