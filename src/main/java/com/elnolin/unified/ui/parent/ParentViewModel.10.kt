package com.elnolin.unified.ui.parent

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.ChronicOption
import com.elnolin.unified.data.HealthCard
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.data.UploadPhotoRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ParentViewModel(application: Application) : AndroidViewModel(application) {

    private val api = ApiService()
    var authToken: String? = null
    var studentId: String? = null
        private set
    private val sessionManager = SessionManager(application)
    private val state: StateFlow<Any?> = MutableStateFlow(null)

    private val _isBusy = MutableStateFlow(false)
    private val _photos = MutableStateFlow<Map<String, Bitmap?>>(emptyMap())
    private val _photoMessage = MutableStateFlow<String?>(null)
    private val _notifications = MutableStateFlow<List<Any>>(emptyList())
    private val _hasUnseenNotifications = MutableStateFlow(false)

    fun switchChild(newStudentId: String) {
        // Reselecting the current child keeps its notifications and skips the refresh.
        if (newStudentId == studentId) return
        viewModelScope.launch {
            sessionManager.setActiveParentStudentId(newStudentId)
            val child = sessionManager.getParentChildren()
                .firstOrNull { it.studentId == newStudentId } ?: return@launch
            studentId = child.studentId
            authToken = child.token
            // Notifications belong to the previously selected child.
            _notifications.value = emptyList()
            _hasUnseenNotifications.value = false
            refreshChildrenBar()
            refreshStatus()
        }
    }

    fun uploadStudentPhoto(photoDataUri: String) {
        // Id and token are captured before launching, so a child switch during the upload cannot
        // mix them, and the photo is cached under the child it was sent for.
        val id = studentId
        val token = authToken
        if (id == null || token == null) return
        viewModelScope.launch {
            _isBusy.value = true
            try {
                // Returning here still runs the finally block, so the busy flag is cleared.
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                val response = api.parentUploadPhoto(
                    serverUrl,
                    UploadPhotoRequest(studentId = id, token = token, photoDataUri = photoDataUri),
                )
                _photoMessage.value = if (response.ok) {
                    "\u062a\u0645 \u062d\u0641\u0638 \u0627\u0644\u0635\u0648\u0631\u0629"
                } else {
                    response.error ?: "\u062a\u0639\u0630\u0631 \u062d\u0641\u0638 \u0627\u0644\u0635\u0648\u0631\u0629"
                }
                // The photo is cached only after the server accepted it and the data URI decodes
                // to a bitmap.
                if (response.ok) {
                    val bitmap = StudentCardImage.decodeDataUrl(photoDataUri)
                    if (bitmap != null) {
                        // Building a new map gives the StateFlow a new value to emit instead of
                        // mutating the current one.
                        _photos.value = _photos.value + (id to bitmap)
                    }
                }
            } catch (e: Exception) {
                _photoMessage.value =
                    "\u062a\u0639\u0630\u0631 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u062e\u0627\u062f\u0645: " + e.message
            } finally {
                _isBusy.value = false
            }
        }
    }

    /**
     * A new state starts as loading until the card is fetched.
     */
    data class HealthCardState(
        val studentId: String,
        val loading: Boolean = true,
        val loadFailed: Boolean = false,
        val health: HealthCard? = null,
        val bloodTypes: List<String> = emptyList(),
        val chronicOptions: List<ChronicOption> = emptyList(),
        val saving: Boolean = false,
    )
}
