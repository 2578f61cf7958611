package com.elnolin.unified.ui.parent

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ApiClient
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.ChildStatusRequest
import com.elnolin.unified.data.ReportAbsenceRequest
import com.elnolin.unified.data.SessionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ParentViewModel(app: Application) : AndroidViewModel(app) {

    private val api: ApiService = ApiClient.service
    private val sessionManager = SessionManager(app)

    private var authToken: String? = null
    private var studentId: String? = null
    private var showingCachedStatus = false
    private var routeOwnerId: String? = null

    private val _state = MutableStateFlow<ParentScreenState>(ParentScreenState.Loading)
    val state: StateFlow<ParentScreenState> = _state

    private val _isBusy = MutableStateFlow(false)

    private val _errorMessage = MutableStateFlow<String?>(null)

    fun refreshStatus() {
        // The student and token are captured at call time. If either is missing, nothing is
        // requested.
        val sid = studentId ?: return
        val token = authToken ?: return
        viewModelScope.launch {
            _isBusy.value = true
            try {
                // Without a server URL the refresh ends silently, and the finally block still
                // clears the busy flag.
                val baseUrl = sessionManager.getServerUrl() ?: return@launch
                val response = api.getChildStatus(baseUrl, ChildStatusRequest(studentId = sid, authToken = token))
                // An unauthorized reply ends the session instead of falling back to cached data.
                if (response.error == "unauthorized") {
                    logout(); return@launch
                }
                if (response.error != null) {
                    if (needsStartupFallback(sid)) {
                        showCachedOrOffline(sid)
                    } else {
                        _errorMessage.value = "تعذر تحميل حالة الطالب"
                    }
                    return@launch
                }
                // The active child may have changed while the request was in flight. A response
                // for another child is dropped so it never overwrites the current screen.
                if (sid != studentId) return@launch
                // The flag is stored before the home-location branch, so it is saved whether or
                // not a status is shown.
                sessionManager.setActiveChildHasHomeLocation(response.hasHomeLocation)
                if (!response.hasHomeLocation) {
                    _state.value = ParentScreenState.NeedsHomeLocation(
                        response.studentName,
                        response.homeLat,
                        response.homeLng
                    )
                    return@launch
                }
                // Route merge: only the previous route of the same child is carried over.
                val previousStatus = (_state.value as? ParentScreenState.Status)
                    ?.takeIf { routeOwnerId == sid }
                val (mergedRoute, mergedShape) = mergeRouteState(
                    previousRoute = previousStatus?.route,
                    previousShape = previousStatus?.routeShape,
                    incomingRoute = response.route,
                    busStreamEnded = response.busStreamEnded,
                )
                // This is recorded before the state is published, so the next refresh merges
                // routes only when it is for this same child.
                routeOwnerId = sid
                _state.value = statusFrom(response, mergedRoute, mergedShape)
                if (showingCachedStatus) {
                    showingCachedStatus = false
                    // Only the offline-cache notice is cleared. Any other pending error message
                    // stays visible.
                    if (_errorMessage.value == "لا يوجد اتصال — تُعرض آخر حالة محفوظة") {
                        _errorMessage.value = null
                    }
                }
                // Only successful responses reach the cache.
                saveStatusCache(sid, response)
                loadAbsences()
                registerFcmTokenForActiveChild()
                checkUnseenNotifications()
            } catch (e: Exception) {
                if (needsStartupFallback(sid)) {
                    showCachedOrOffline(sid)
                } else {
                    _errorMessage.value = "تعذر الاتصال بالخادم: ${e.message}"
                }
            } finally { _isBusy.value = false }
        }
    }

    // ── Absence ───────────────────────────────────────────────────────────────

    fun reportAbsence(date: String) {
        val sid = studentId ?: return
        val token = authToken ?: return
        viewModelScope.launch {
            _isBusy.value = true
            try {
                val baseUrl = sessionManager.getServerUrl() ?: return@launch
                val response = api.parentReportAbsence(baseUrl, ReportAbsenceRequest(
                    studentId = sid,
                    authToken = token,
                    absenceDate = date
                ))
                // The absence list is reloaded only when the server accepts the report.
                if (response.ok) loadAbsences()
                else _errorMessage.value = "تعذر تسجيل الغياب — يرجى المحاولة مرة أخرى"
            } catch (e: Exception) {
                _errorMessage.value = "تعذر الاتصال بالخادم: ${e.message}"
            } finally { _isBusy.value = false }
        }
    }

}
