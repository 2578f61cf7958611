package com.elnolin.unified.ui.parent

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.ParentLoginRequest
import com.elnolin.unified.data.ScreenCache
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.worker.ChildStatusWorker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class ParentViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val STATUS_CACHE = "parent_status_"
        private const val SUPABASE_TIMEOUT_MS = 6_000L
        private const val NETWORK_TIMEOUT_MS = 5_000L
    }

    private val sessionManager = SessionManager(application)
    private val api = ApiService.create()

    private val _errorMessage = MutableStateFlow<String?>(null)
    private val _isBusy = MutableStateFlow(false)
    private val _childrenBar = MutableStateFlow(ParentChildrenBarState())
    private val _notifications = MutableStateFlow<List<Any>>(emptyList())
    private val _hasUnseenNotifications = MutableStateFlow(false)

    private var studentId: String? = null
    private var authToken: String? = null
    private var showingCachedStatus = false

    fun login(nationalId: String, password: String) {
        if (nationalId.isBlank() || password.isBlank()) {
            _errorMessage.value = "الرجاء إدخال الرقم الوطني وكلمة المرور"
            return
        }
        viewModelScope.launch {
            _isBusy.value = true
            // The outer finally clears the busy flag on every exit, including the silent return
            // when no server URL is stored and any exception the inner catch turns into a message.
            try {
                try {
                    // With no stored server URL, login ends without setting an error message.
                    val server = sessionManager.getServerUrl() ?: return@launch
                    val response = api.parentLogin(
                        server,
                        ParentLoginRequest(
                            nationalId = nationalId,
                            password = password
                        )
                    )
                    // Both a token and a student id are required; a response with only one counts
                    // as a failed login.
                    if (response.token != null && response.studentId != null) {
                        // The primary child is activated before linked children are upserted, so
                        // it stays the active child.
                        sessionManager.upsertParentChildAndActivate(
                            childStudentId = response.studentId,
                            authToken = response.token,
                            studentName = response.studentName
                        )
                        response.linkedChildren?.forEach { child ->
                            sessionManager.upsertParentChild(
                                child.studentId,
                                child.token,
                                child.studentName
                            )
                        }
                        sessionManager.saveParentLastNationalId(nationalId)
                        // Student id and token are set before the refreshes so they load the newly
                        // logged-in child.
                        setStudentId(response.studentId)
                        authToken = response.token
                        refreshChildrenBar()
                        refreshStatus()
                    } else {
                        _errorMessage.value = loginErrorMessage(response.error)
                    }
                } catch (e: Exception) {
                    _errorMessage.value = "تعذر الاتصال بالخادم: ${e.message}"
                }
            } finally {
                _isBusy.value = false
            }
        }
    }

    fun logout() {
        viewModelScope.launch {

            // The worker is cancelled before the session is cleared, so it stops running for a
            // parent who is logging out.
            ChildStatusWorker.cancel(getApplication())

            // Best-effort: tell the server to stop sending push notifications for the
            // stored children. Any failure or timeout is ignored so the local cleanup
            // below always runs.
            try {
                val serverUrl = sessionManager.getServerUrl()
                // Logout waits at most 5 s for the push token and 6 s for unregistration, about 11
                // s in all.
                val fcm = withTimeoutOrNull(NETWORK_TIMEOUT_MS) { fetchFcmToken() }
                val allChildren = sessionManager.getParentChildren()

                if (!serverUrl.isNullOrBlank()) {
                    withTimeoutOrNull(SUPABASE_TIMEOUT_MS) {
                        unregisterChildren(allChildren, fcm, serverUrl)
                    }
                }
            } catch (e: Exception) {
            }

            // Cached status is removed by prefix, so every child's entry goes, not only the active
            // one.
            ScreenCache.clearPrefix(getApplication(), STATUS_CACHE)
            showingCachedStatus = false
            sessionManager.clearParentSession()

            setStudentId(null)
            authToken = null
            _childrenBar.value = ParentChildrenBarState()
            _notifications.value = emptyList()
            _hasUnseenNotifications.value = false
            showLoginScreen()
        }
    }
}
