package com.elnolin.unified.ui.parent

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.AppRole
import com.elnolin.unified.data.GetPhotoRequest
import com.elnolin.unified.data.NotificationsRequest
import com.elnolin.unified.data.ParentChild
import com.elnolin.unified.data.ParentNotification
import com.elnolin.unified.data.SessionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ParentViewModel(
    application: Application,
    private val api: ApiService,
    private val sessionManager: SessionManager
) : AndroidViewModel(application) {

    private val _state = MutableStateFlow<ParentScreenState>(ParentScreenState.Loading)
    val state: StateFlow<ParentScreenState> = _state.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    private val _isBusy = MutableStateFlow(false)
    val isBusy: StateFlow<Boolean> = _isBusy.asStateFlow()

    private val _absences = MutableStateFlow<List<AbsenceRecord>>(emptyList())
    val absences: StateFlow<List<AbsenceRecord>> = _absences.asStateFlow()

    private val _photoMessage = MutableStateFlow<String?>(null)
    val photoMessage: StateFlow<String?> = _photoMessage.asStateFlow()

    private val _studentCard = MutableStateFlow<StudentCardUI?>(null)
    val studentCard: StateFlow<StudentCardUI?> = _studentCard.asStateFlow()

    // Map of studentId -> decoded photo Bitmap (null while loading)
    private val _photos = MutableStateFlow<Map<String, Bitmap?>>(emptyMap())
    val photos: StateFlow<Map<String, Bitmap?>> = _photos.asStateFlow()

    // Children state management
    private val _childrenBar = MutableStateFlow(ParentChildrenBarState())
    val childrenBar: StateFlow<ParentChildrenBarState> = _childrenBar.asStateFlow()

    // Health info state
    private val _healthCard = MutableStateFlow<HealthCardUI?>(null)
    val healthCard: StateFlow<HealthCardUI?> = _healthCard.asStateFlow()

    // Notifications state
    private val _notifications = MutableStateFlow<List<ParentNotification>>(emptyList())
    val notifications: StateFlow<List<ParentNotification>> = _notifications.asStateFlow()
    private val _hasUnseenNotifications = MutableStateFlow(false)
    val hasUnseenNotifications: StateFlow<Boolean> = _hasUnseenNotifications.asStateFlow()

    private var studentId: String? = null
    private var authToken: String? = null
    private var routeOwnerId: String? = null
    private var showingCachedStatus = false

    init {
        viewModelScope.launch {
            // The flag lives in this coroutine, so only the first value the session flow delivers
            // after construction takes the guarded path below.
            var isFirstEmission = true

            sessionManager.sessionKeyFlow(AppRole.PARENT).collect { nextSessionOwnerId ->
                if (isFirstEmission) {
                    isFirstEmission = false
                    // On the first emission, reload only while the screen is still Loading or
                    // Offline, or while it shows a Status that belongs to another owner. Every
                    // later emission reloads unconditionally.
                    if (needsStartupFallback(nextSessionOwnerId)) {
                        routeOwnerId = nextSessionOwnerId
                        showingCachedStatus = false
                        loadStoredSession()
                    }
                } else {
                    routeOwnerId = nextSessionOwnerId
                    showingCachedStatus = false
                    loadStoredSession()
                }
            }
        }
    }

    /**
     * Checks routeOwnerId before it is reassigned, so it compares the owner already on screen with
     * the incoming one.
     */
    private fun needsStartupFallback(sessionOwnerId: String?): Boolean =
        _state.value is ParentScreenState.Loading ||
            _state.value is ParentScreenState.Offline ||
            (_state.value is ParentScreenState.Status && routeOwnerId != sessionOwnerId)

    private fun checkUnseenNotifications() {
        val id = studentId
        val token = authToken
        // Both values are copied before launching. A switchChild during the request then cannot
        // mix one child's id with another child's token.
        if (id == null || token == null) return
        viewModelScope.launch {
            try {
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                val response = api.getParentNotifications(
                    serverUrl,
                    NotificationsRequest(studentId = id, token = token)
                )
                val list = response.notifications ?: emptyList()
                // An empty or null list clears the badge without reading stored children.
                if (list.isEmpty()) {
                    _hasUnseenNotifications.value = false
                    return@launch
                }
                val lastSeenNotifAt = sessionManager.getParentChildren()
                    .firstOrNull { it.studentId == id }
                    ?.lastSeenNotifAt
                // Unseen when nothing was seen yet or the first notification is newer than the last seen one
                _hasUnseenNotifications.value =
                    lastSeenNotifAt == null || list.first().createdAt > lastSeenNotifAt
            } catch (e: Exception) {
                // Unseen check is best-effort
            }
        }
    }

    private fun loadMissingPhotos() {
        // Children whose key already exists are skipped, whether that entry holds a bitmap or the
        // null loading marker.
        val missing = _childrenBar.value.children.filter { !_photos.value.containsKey(it.studentId) }
        if (missing.isEmpty()) return
        // Mark as loading so they are not requested twice
        _photos.value = _photos.value + missing.associate { it.studentId to null }
        missing.forEach { child ->
            viewModelScope.launch {
                try {
                    val serverUrl = sessionManager.getServerUrl() ?: return@launch
                    val response = api.parentGetPhoto(
                        serverUrl,
                        GetPhotoRequest(studentId = child.studentId, token = child.token)
                    )
                    val bitmap = StudentCardImage.decodeDataUrl(response.photoData)
                    // If decoding returns null, the null marker stays, so that child is not
                    // requested again on later calls.
                    if (bitmap != null) {
                        _photos.value = _photos.value + (child.studentId to bitmap)
                    }
                } catch (e: Exception) {
                    // On a failed request the key is removed, which lets the next call retry it.
                    _photos.value = _photos.value - child.studentId
                }
            }
        }
    }

    /**
     * Any unknown code, including null, falls back to the generic message.
     */
    private fun loginErrorMessage(error: String?): String = when (error) {
        "invalid_credentials" -> "الرقم الوطني أو كلمة المرور غير صحيحة"
        "too_many_attempts" -> "محاولات كثيرة خاطئة — حاول مرة أخرى بعد 15 دقيقة"
        "subscription_expired" -> "انتهى اشتراك المدرسة — يرجى التواصل مع إدارة المدرسة"
        else -> "تعذر تسجيل الدخول"
    }

    // ─── Children management ──────────────────────────────────────────────────

    fun switchChild(child: ParentChild) {
        studentId = child.studentId
        authToken = child.token
        showingCachedStatus = false
        // Cleared synchronously so the previous child's card, health info and badge are not shown
        // while the new fetches run.
        _studentCard.value = null
        _healthCard.value = null
        _hasUnseenNotifications.value = false
        _childrenBar.value = _childrenBar.value.copy(activeStudentId = child.studentId)
        viewModelScope.launch {
            // These steps run in order in one coroutine. checkUnseenNotifications reads the
            // studentId and authToken fields assigned above.
            sessionManager.setActiveParentChild(child)
            fetchStudentCard()
            fetchHealthCard()
            fetchAbsencesAfterSecret(child)
            registerFcmTokenForActiveChild(child)
            checkUnseenNotifications()
        }
    }

    fun removeChild(studentId: String) {
        // The photo and bar entries drop immediately, before the suspending removal from the
        // session.
        _photos.value = _photos.value - studentId
        _childrenBar.value = _childrenBar.value.copy(
            children = _childrenBar.value.children.filter { it.studentId != studentId }
        )
        viewModelScope.launch {
            sessionManager.removeParentChild(studentId)
            // If we removed the active child, switch to the next available
            if (_childrenBar.value.activeStudentId == studentId) {
                // The replacement is the first remaining child in bar order. When none remain, the
                // session is logged out and the setup screen is shown.
                val next = _childrenBar.value.children.firstOrNull()
                if (next != null) {
                    switchChild(next)
                } else {
                    sessionManager.logout()
                    _state.value = ParentScreenState.Setup
                }
            }
        }
    }

    fun setPendingRemoveId(studentId: String?) {
        _childrenBar.value = _childrenBar.value.copy(pendingRemoveId = studentId)
    }

    /**
     * Refresh all data after a background FCM push signal.
     * Uses notifyPushReceived to award shield points and update activity,
     * then re-fetches status and notifications.
     * Called from the foreground service via a callback.
     */
    fun refreshFromPush() {
        viewModelScope.launch {
            try {
                // Without an active child, nothing is sent or refreshed.
                val currentStudentId = studentId ?: return@launch
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                // Award shield points + update activity timestamp
                api.notifyPushReceived(
                    serverUrl,
                    NotifyPushReceivedRequest(studentId = currentStudentId)
                )
                // Re-fetch data for active child
                fetchStudentCard()
                checkUnseenNotifications()
            } catch (e: Exception) {
                // Push refresh is best-effort
            }
        }
    }

    fun clearTransientMessages() {
        _photoMessage.value = null
        _errorMessage.value = null
    }

    private fun syncChildToSession(child: ParentChild) {
        viewModelScope.launch {
            sessionManager.upsertParentChild(child)
            // Update other children from status if available
            val statusChildren = (_state.value as? ParentScreenState.Status)?.children.orEmpty()
            // The active child is skipped so its own upsert above is not overwritten. Siblings
            // take the active child's parentName.
            statusChildren.forEach { sc ->
                if (sc.studentId != child.studentId) {
                    sessionManager.upsertParentChild(
                        ParentChild(
                            studentId = sc.studentId,
                            name = sc.name,
                            parentName = child.parentName,
                            token = ""
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns a localized "child active now" label in Arabic.
     * Never shows English text. Correctly handles singular/dual/plural.
     */
    fun getChildActiveLabel(): String? {
        val t = _studentCard.value?.trip ?: return null
        // Returns null when there is no trip, the trip is inactive, or the substatus is blank.
        if (!t.isActive || t.activeSubstatus.isBlank()) return null

        val boardedCount = t.activeBoardedStudentCount
        val requestedCount = t.activeRequestedStudentCount

        return when {
            // CASE 1: This child is actually boarded right now
            t.activeChildStatus == "boarded" -> "ولدك في الباص ${t.driverTripLabel}"

            // CASE 2 & 4: Nobody is boarded but trip is open or waiting for rider request
            boardedCount == 0 -> when (requestedCount) {
                // Arabic has a distinct dual form, so a count of 2 gets its own wording. Any count
                // above 2 uses the plural.
                0 -> "سيتم رفع الأطفال عند طلب الراكبين"
                1 -> "تم طلب ولدك في ${t.driverTripLabel}"
                2 -> "تم طلب ابنيك في ${t.driverTripLabel}"
                else -> "تم طلب أولادك في ${t.driverTripLabel}"
            }

            // CASE 3: Someone else is boarded — not our child
            else -> when (boardedCount) {
                1 -> "طفل واحد يستقل الباص ${t.driverTripLabel}"
                2 -> "طفلان يستقلان الباص ${t.driverTripLabel}"
                else -> "$boardedCount أطفال يستقلون الباص ${t.driverTripLabel}"
            }
        }
    }
}
