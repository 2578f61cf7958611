package com.elnolin.unified.ui.parent

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.ParentChangePasswordRequest
import com.elnolin.unified.data.ParentClearNotificationsRequest
import com.elnolin.unified.data.ParentDeleteNotificationRequest
import com.elnolin.unified.data.SessionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ParentViewModel(application: Application) : AndroidViewModel(application) {
    private val api = ApiService()
    private val sessionManager = SessionManager(application)

    val state: StateFlow<*>

    /**
     * Only changePassword sets this flag; the notification calls run without it.
     */
    private val _isBusy = MutableStateFlow(false)
    val isBusy: StateFlow<Boolean> = _isBusy

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage

    val absences: StateFlow<*>

    private val _photoMessage = MutableStateFlow<String?>(null)
    val photoMessage: StateFlow<String?> = _photoMessage

    // Student ID card rendered by the server.
    private val _studentCard = MutableStateFlow<String?>(null)
    val studentCard: StateFlow<String?> = _studentCard

    val photos: StateFlow<*>
    val childrenBar: StateFlow<*>
    val healthCard: StateFlow<*>
    val notifications: StateFlow<*>
    val hasUnseenNotifications: StateFlow<Boolean>

    var studentId: String? = null
    var authToken: String? = null

    fun changePassword(
        oldPassword: String,
        newPassword: String,
        onResult: (Boolean, String?) -> Unit
    ) {
        // Without a student ID or token this returns without calling onResult, so the caller gets
        // no result at all.
        val sid = studentId ?: return
        val token = authToken ?: return
        if (oldPassword.isBlank() || newPassword.isBlank()) {
            onResult(false, "يرجى تعبئة جميع الحقول")
            return
        }
        // Length counts characters, not bytes: "abc12" (5) is rejected, "abc123" (6) passes.
        if (newPassword.length < 6) {
            onResult(false, "يجب أن تتكوّن كلمة المرور الجديدة من 6 أحرف/أرقام على الأقل")
            return
        }
        viewModelScope.launch {
            _isBusy.value = true
            try {
                // With no server URL onResult is never called, but the finally block still clears
                // the busy flag.
                val url = sessionManager.getServerUrl() ?: return@launch
                val resp = api.parentChangePassword(
                    url,
                    ParentChangePasswordRequest(
                        student_id = sid,
                        token = token,
                        old_password = oldPassword,
                        new_password = newPassword
                    )
                )
                if (resp.ok) {
                    onResult(true, null)
                } else {
                    // Only "wrong_old_password" gets its own message; any other or null error code
                    // falls back to the generic one.
                    val msg = when (resp.error) {
                        "wrong_old_password" -> "كلمة المرور الحالية غير صحيحة"
                        else -> "تعذر تغيير كلمة المرور"
                    }
                    onResult(false, msg)
                }
            } catch (e: Exception) {
                onResult(false, "تعذر الاتصال بالخادم: ${e.message}")
            } finally {
                // Runs on success, failure and early return alike, so the busy flag can't stay
                // stuck on.
                _isBusy.value = false
            }
        }
    }

    fun clearError() { _errorMessage.value = null }
    fun clearPhotoMessage() { _photoMessage.value = null }
    fun clearStudentCard() { _studentCard.value = null }

    fun clearAllNotifications() {
        val sid = studentId ?: return
        val token = authToken ?: return
        viewModelScope.launch {
            try {
                // No server configured: nothing to clear and nothing to reload.
                val url = sessionManager.getServerUrl() ?: return@launch
                api.parentClearNotifications(url, ParentClearNotificationsRequest(student_id = sid, token = token))
            } catch (_: Exception) {}
            // Reloads even when the clear request threw, so the list shows what the server
            // actually holds.
            loadNotifications()
        }
    }

    fun deleteNotification(id: Int) {
        val sid = studentId ?: return
        val token = authToken ?: return
        viewModelScope.launch {
            try {
                // With no server URL this skips both the delete and the reload.
                val url = sessionManager.getServerUrl() ?: return@launch
                api.parentDeleteNotification(url, ParentDeleteNotificationRequest(student_id = sid, token = token, id = id))
            } catch (_: Exception) {}
            loadNotifications()
        }
    }

}
