package com.elnolin.unified.ui.parent

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.ChildStatusResponse
import com.elnolin.unified.data.ParentStatusCacheData
import com.elnolin.unified.data.SchoolInfoRequest
import com.elnolin.unified.data.ScreenCache
import com.elnolin.unified.data.SessionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Holds the Parent dashboard state and API logic.
 */
class ParentViewModel(application: Application) : AndroidViewModel(application) {

    private val sessionManager: SessionManager = SessionManager(application)
    private val api: ApiService = RetrofitClient.getApi()

    // Internal state
    private var studentId: String? = null
    private var authToken: String? = null
    private var showingCachedStatus = false
    private var routeOwnerId: String? = null

    // ── Screen state ──────────────────────────────────────────────────

    private val _state = MutableStateFlow<ParentScreenState>(ParentScreenState.Idle)

    private val _errorMessage = MutableStateFlow<String?>(null)

    private val _childrenBar = MutableStateFlow(ParentChildrenBarState())
    private val _healthCard = MutableStateFlow<AuthHealthUi?>(null)

    // ── Children bar ──────────────────────────────────────────────────

    private suspend fun refreshChildrenBar() {
        _childrenBar.value = ParentChildrenBarState(
            sessionManager.getParentChildren(),
            sessionManager.getActiveParentStudentId()
        )
        loadMissingPhotos()
    }

    private fun setStudentId(id: String?) {
        // The health card is cleared only when the child actually changes.
        if (studentId != id) _healthCard.value = null
        studentId = id
    }

    /** Registers the parent's FCM token for the currently active child. */
    private fun registerFcmTokenForActiveChild() {
        // The child id and token are captured here, so a child switch before the FCM token arrives
        // still registers against this child.
        val sid = studentId ?: return
        val tok = authToken ?: return
        FirebaseMessaging.getInstance().token.addOnSuccessListener { fcmToken ->
            viewModelScope.launch {
                api.registerParentFcmToken(sid, tok, fcmToken)
            }
        }
    }

    // ── Session restore ───────────────────────────────────────────────

    private suspend fun restoreSession() {
        val active = sessionManager.getActiveParentChild()
        // No active child means there is no session to restore.
        if (active == null) {
            showLoginScreen()
            return
        }
        setStudentId(active.studentId)
        authToken = active.token
        refreshChildrenBar()
        refreshStatus()
    }

    // ── Status ────────────────────────────────────────────────────────

    private suspend fun saveStatusCache(sid: String, response: ChildStatusResponse) {
        ScreenCache.save(
            getApplication(), statusCacheName(sid),
            ParentStatusCacheData(sessionManager.parentOwnerKey(sid), response)
        )
    }

    private suspend fun showCachedOrOffline(sid: String) {
        // Drops the result if the active child changed while this was pending.
        if (sid != studentId) return
        // A cached status is used only if its stored owner key matches the current one for this
        // child.
        val current = sessionManager.parentOwnerKey(sid)
        val cached = ScreenCache.load(
            getApplication(), statusCacheName(sid), ParentStatusCacheData::class.java
        )?.takeIf { it.owner == current }?.response
        // A cached status without a home location is not shown; the screen falls back to Offline.
        if (cached?.hasHomeLocation == true) {
            routeOwnerId = sid
            val (routeInfo, routeShape) = mergeRouteState(null, null, cached.route, cached.busStreamEnded)
            _state.value = statusFrom(cached, routeInfo, routeShape)
            showingCachedStatus = true
            _errorMessage.value = "لا يوجد اتصال — تُعرض آخر حالة محفوظة"
        } else {
            // Clears the route owner so no route stays tied to a child whose status is not shown.
            routeOwnerId = null
            _state.value = ParentScreenState.Offline
        }
    }

    private suspend fun showLoginScreen() {
        var schoolName: String? = null
        var logoUrl: String? = null
        val base = sessionManager.getServerUrl()
        // Without a server URL the school info request is skipped. On failure, the login screen
        // still shows, without a name or logo.
        if (!base.isNullOrBlank()) {
            try {
                val info = api.getSchoolInfo(base, SchoolInfoRequest())
                schoolName = info.schoolName
                logoUrl = info.logoUrl
            } catch (e: Exception) { /* silent */ }
        }

        val rememberedNid = sessionManager.getParentLastNationalId()
        _state.value = ParentScreenState.NeedsLogin(schoolName, logoUrl, rememberedNid)
    }

    /**
     * Keeps only letters and digits of the id, so "ab-12/3" gives the file name
     * "parent_status_ab123".
     */
    private fun statusCacheName(sid: String): String =
        "parent_status_" + sid.filter { it.isLetterOrDigit() }
}
