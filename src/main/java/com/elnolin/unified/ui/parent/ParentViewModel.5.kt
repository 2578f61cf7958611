package com.elnolin.unified.ui.parent

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.AbsenceNotice
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.GetStudentCardRequest
import com.elnolin.unified.data.GetStudentCardResponse
import com.elnolin.unified.data.ListAbsencesRequest
import com.elnolin.unified.data.ParentGetHealthCardRequest
import com.elnolin.unified.data.SessionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ParentViewModel(application: Application) : AndroidViewModel(application) {

    val sessionManager = SessionManager(application)
    val api = ApiService(sessionManager.okHttpClient)

    private var studentId: String? = null
    private var authToken: String? = null

    // ── Absences ─────────────────────────────────────────────────────────────
    private val _absences = MutableStateFlow<List<AbsenceNotice>>(emptyList())
    val absences: StateFlow<List<AbsenceNotice>> = _absences

    // ── Student Card ──────────────────────────────────────────────────────────
    private val _studentCard = MutableStateFlow<GetStudentCardResponse?>(null)

    // ── Health Card ───────────────────────────────────────────────────────────
    private val _healthCard = MutableStateFlow(HealthCardState())

    fun loadAbsences() {
        // Nothing loads until both a student and a token are set; both are captured here, so the
        // request uses the values current at call time.
        val sid = studentId ?: return
        val tok = authToken ?: return
        viewModelScope.launch {
            try {
                // Without a server URL no request is made and the state is left unchanged.
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                val result = api.parentListAbsences(serverUrl, ListAbsencesRequest(studentId = sid, token = tok))
                // A null list from the server shows as empty; on failure the previous list stays.
                _absences.value = result.absences ?: emptyList()
            } catch (_: Exception) {
                // Silently ignore
            }
        }
    }

    fun loadStudentCard() {
        val sid = studentId ?: return
        val tok = authToken ?: return
        viewModelScope.launch {
            try {
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                val result = api.parentGetStudentCard(serverUrl, GetStudentCardRequest(studentId = sid, token = tok))
                _studentCard.value = result
            } catch (e: Exception) {
                // Failures are stored as a response carrying the message, so observers read errors
                // from the same flow as data.
                _studentCard.value = GetStudentCardResponse(error = e.message)
            }
        }
    }

    fun loadHealthCard() {
        val sid = studentId ?: return
        val tok = authToken ?: return
        // Clears any previous student's card before the request, so stale data never shows under
        // the new selection.
        _healthCard.value = HealthCardState(studentId = sid)
        viewModelScope.launch {
            try {
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                val resp = api.parentGetHealthCard(serverUrl, ParentGetHealthCardRequest(studentId = sid, token = tok))
                if (sid != studentId) return@launch  // ignore the result if another student was selected meanwhile
                when {
                    // An unauthorized reply ends the session instead of showing an error state.
                    resp.error == "unauthorized" -> logout()
                    resp.error != null -> _healthCard.value = HealthCardState(studentId = sid, loading = false, error = true)
                    else -> _healthCard.value = HealthCardState(
                        studentId = sid,
                        loading = false,
                        data = resp.health,
                        bloodTypes = resp.bloodTypes ?: emptyList(),
                        chronicOptions = resp.chronicOptions ?: emptyList(),
                    )
                }
            } catch (_: Exception) {
                // Same rule as above: a failure is recorded only if the selection has not changed
                // since the request began.
                if (sid == studentId) _healthCard.value = HealthCardState(studentId = sid, loading = false, error = true)
            }
        }
    }

    fun loadNotifications() {
        val sid = studentId ?: return
        val tok = authToken ?: return
        viewModelScope.launch {
            loadNotificationsData(sid, tok)
        }
    }

}
