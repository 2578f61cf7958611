package com.elnolin.unified.ui.attendant

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.AttendantLoginRequest
import com.elnolin.unified.data.AttendantNotificationsRequest
import com.elnolin.unified.data.HealthViewLogRequest
import com.elnolin.unified.data.OpenRoundsRequest
import com.elnolin.unified.data.ParentNotification
import com.elnolin.unified.data.PendingAttendantActionDao
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.ui.LogoutCheck
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class AttendantViewModel : ViewModel() {

    private lateinit var api: ApiService
    private lateinit var sessionManager: SessionManager
    private lateinit var pendingActionDao: PendingAttendantActionDao

    private var authToken: String? = null
    private var attendantId: String? = null

    private val _state = MutableStateFlow<AttendantScreenState>(AttendantScreenState.Login)
    private val _errorMessage = MutableStateFlow<String?>(null)
    private val _isBusy = MutableStateFlow(false)
    private val _notifications = MutableStateFlow<List<ParentNotification>>(emptyList())
    val notifications: StateFlow<List<ParentNotification>> = _notifications.asStateFlow()
    private val _hasUnseenNotifications = MutableStateFlow(false)
    private val _logoutCheck = MutableStateFlow<LogoutCheck?>(null)

    /** Fetches the current notification list from the server and resets the badge. */
    fun loadNotifications() {
        // Does nothing until login has set both the id and the token.
        val id = attendantId ?: return
        val token = authToken ?: return
        viewModelScope.launch {
            try {
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                val resp = api.getAttendantNotifications(serverUrl, AttendantNotificationsRequest(attendantId = id, authToken = token))
                val list = resp.notifications ?: emptyList()
                _notifications.value = list
                _hasUnseenNotifications.value = false
                // An empty list leaves the stored last-seen time unchanged.
                if (list.isNotEmpty()) sessionManager.setAttendantLastSeenNotifAt(list.first().createdAt)
            } catch (e: Exception) {
                _errorMessage.value = "تعذر تحميل الإشعارات، تأكد من الإنترنت"
            }
        }
    }

    fun loadOpenRounds(resume: Boolean = false) {
        val id = attendantId ?: return
        val token = authToken ?: return
        viewModelScope.launch {
            try {
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                val resp = api.getOpenRounds(serverUrl, OpenRoundsRequest(attendantId = id, authToken = token))
                // An error response or any exception skips the else branch and ends at the
                // fallback state set after the try.
                if (resp.error != null) { /* fall through to login below */ }
                else {
                    val rounds = resp.rounds
                    if (rounds.isNullOrEmpty()) _state.value = AttendantScreenState.NoOpenRounds
                    else _state.value = AttendantScreenState.ChooseRound(rounds)
                    return@launch
                }
            } catch (_: Exception) { }
            // With resume, a failed lookup shows NoOpenRounds instead of sending the attendant
            // back to the login screen.
            _state.value = if (resume) AttendantScreenState.NoOpenRounds else AttendantScreenState.Login
        }
    }

    fun logHealthView(studentId: String) {
        // Logs only while a round's attendance is showing, and the round id comes from that state.
        // Failures are dropped silently.
        val current = _state.value as? AttendantScreenState.RoundAttendance ?: return
        val id = attendantId ?: return
        val token = authToken ?: return
        viewModelScope.launch {
            try {
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                api.logHealthView(serverUrl, HealthViewLogRequest(current.roundId, studentId, id, token))
            } catch (_: Exception) { }
        }
    }

    fun login(username: String, password: String) {
        if (username.isBlank() || password.isBlank()) {
            _errorMessage.value = "الرجاء إدخال اسم المستخدم وكلمة المرور"
            return
        }
        viewModelScope.launch {
            _isBusy.value = true
            try {
                val serverUrl = sessionManager.getServerUrl()
                // Without a stored server URL nothing happens and no error is shown. Busy is still
                // cleared in finally.
                if (serverUrl != null) {
                    val resp = api.attendantLogin(serverUrl, AttendantLoginRequest(username = username, password = password))
                    // The token and attendant id are both required. The name may be absent.
                    if (resp.token != null && resp.attendantId != null) {
                        sessionManager.saveAttendantLogin(resp.token, resp.attendantId, resp.name)
                        sessionManager.saveAttendantLastUsername(username)
                        // Both fields are set before loadOpenRounds, which returns without doing
                        // anything while either is null.
                        attendantId = resp.attendantId
                        authToken = resp.token
                        loadOpenRounds()
                        registerFcmToken()
                        checkUnseenNotifications()
                    } else {
                        _errorMessage.value = loginErrorMessage(resp.error)
                    }
                }
            } catch (e: Exception) {
                _errorMessage.value = "تعذر الاتصال بالخادم: ${e.message}"
            } finally {
                _isBusy.value = false
            }
        }
    }

    fun logout() {
        // Don't start another check while one is still syncing
        if (_logoutCheck.value?.syncing == true) return
        viewModelScope.launch {
            // Count pending actions stored under this attendant's owner key
            val pending = pendingActionDao.count(sessionManager.attendantOwnerKey() ?: "")
            // Nothing is queued, so the session ends at once without showing the check.
            if (pending <= 0) {
                endSession(clear = true)
                return@launch
            }
            // True marks the check as still syncing, which stops logout from starting a second
            // check.
            _logoutCheck.value = LogoutCheck(pending, true)
            // Give the pending actions up to 15 seconds to sync
            withTimeoutOrNull(15_000L) {
                // The loop also ends when the dialog is dismissed, because that sets the check to
                // null. Each pass re-reads the count about once a second, so the 15-second limit
                // allows roughly 15 polls.
                while (_logoutCheck.value != null) {
                    val remaining = pendingActionDao.count(sessionManager.attendantOwnerKey() ?: "")
                    if (remaining <= 0) break
                    _logoutCheck.value = LogoutCheck(remaining, true)
                    kotlinx.coroutines.delay(1_000L)
                }
            }
            // Counted again after the wait because the last count in the loop may be up to a
            // second old, or the timeout may have cut the loop short.
            val remaining = pendingActionDao.count(sessionManager.attendantOwnerKey() ?: "")
            // The dialog was dismissed meanwhile
            if (_logoutCheck.value == null) return@launch
            if (remaining > 0) {
                // Stop syncing and let the user decide
                _logoutCheck.value = LogoutCheck(remaining, false)
                return@launch
            }
            _logoutCheck.value = null
            endSession(clear = true)
        }
    }

}
