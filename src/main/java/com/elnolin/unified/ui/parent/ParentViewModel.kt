/*
 * Drives the parent dashboard: it signs a parent in, keeps the credentials of the selected child,
 * fetches that child's bus status, absences, notifications, student card, health card and photos
 * from ApiService, and publishes each through its own StateFlow. A session-key flow collected in
 * init, together with login, addChild and switchChild, sets studentId and authToken, and each of
 * them then calls refreshChildrenBar followed by refreshStatus. Most request methods capture
 * studentId and authToken before launching and drop the reply if another child became active
 * meanwhile. When a status fetch fails during startup, a per-child status cache written by
 * saveStatusCache is shown instead. logout unregisters push tokens on a best-effort basis, clears
 * the caches and the session, and returns to the login state.
 */
package com.elnolin.unified.ui.parent

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import com.elnolin.unified.data.AbsenceNotice
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.AppRole
import com.elnolin.unified.data.CancelAbsenceRequest
import com.elnolin.unified.data.ChildStatusRequest
import com.elnolin.unified.data.ChildStatusResponse
import com.elnolin.unified.data.ChronicOption
import com.elnolin.unified.data.GetPhotoRequest
import com.elnolin.unified.data.GetStudentCardRequest
import com.elnolin.unified.data.GetStudentCardResponse
import com.elnolin.unified.data.HealthCard
import com.elnolin.unified.data.ListAbsencesRequest
import com.elnolin.unified.data.NotificationsRequest
import com.elnolin.unified.data.ParentChangePasswordRequest
import com.elnolin.unified.data.ParentChild
import com.elnolin.unified.data.ParentClearNotificationsRequest
import com.elnolin.unified.data.ParentDeleteNotificationRequest
import com.elnolin.unified.data.ParentGetHealthCardRequest
import com.elnolin.unified.data.ParentLinkSiblingRequest
import com.elnolin.unified.data.ParentLoginRequest
import com.elnolin.unified.data.ParentLogoutRequest
import com.elnolin.unified.data.ParentNotification
import com.elnolin.unified.data.ParentRouteInfo
import com.elnolin.unified.data.ParentRouteShape
import com.elnolin.unified.data.ParentStatusCacheData
import com.elnolin.unified.data.RegisterPushTokenRequest
import com.elnolin.unified.data.ReportAbsenceRequest
import com.elnolin.unified.data.SchoolInfoRequest
import com.elnolin.unified.data.ScreenCache
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.data.SetHomeLocationRequest
import com.elnolin.unified.data.UnregisterPushTokenRequest
import com.elnolin.unified.data.UploadPhotoRequest
import com.elnolin.unified.ui.HealthCardForm
import com.elnolin.unified.ui.healthErrorText
import com.elnolin.unified.ui.toRequest
import com.elnolin.unified.worker.ChildStatusWorker
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Holds the Parent dashboard state and API logic.
 */
@HiltViewModel
class ParentViewModel @Inject constructor(
    application: Application,
    private val api: ApiService,
    private val sessionManager: SessionManager
) : AndroidViewModel(application) {

    companion object {
        /**
         * Prefix of every status cache name; statusCacheName builds names from the same text, so
         * logout's ScreenCache.clearPrefix with this value covers every child's cached status.
         */
        private const val STATUS_CACHE = "parent_status_"
        /**
         * Upper bound in milliseconds for the whole per-child unregister and logout loop during
         * logout.
         */
        private const val SUPABASE_TIMEOUT_MS = 6_000L
        /**
         * Upper bound in milliseconds for obtaining the FCM token during logout; on timeout the
         * token is null and no unregister requests are sent.
         */
        private const val NETWORK_TIMEOUT_MS = 5_000L
    }

    /**
     * Screen mode: Loading until the first restore or fetch finishes, then NeedsLogin,
     * NeedsHomeLocation, Status or Offline.
     */
    private val _state = MutableStateFlow<ParentScreenState>(ParentScreenState.Loading)
    val state: StateFlow<ParentScreenState> = _state.asStateFlow()

    /**
     * One-shot error text for the UI, reset by clearError or clearTransientMessages; refreshStatus
     * also resets it when it still holds the offline-cache notice.
     */
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    /**
     * Shared progress flag; each user-facing request sets it on start and clears it in finally, so
     * it also clears after an early return when no server URL is stored.
     */
    private val _isBusy = MutableStateFlow(false)
    val isBusy: StateFlow<Boolean> = _isBusy.asStateFlow()

    /**
     * Absences of the active child only; emptied on every child change and on logout.
     */
    private val _absences = MutableStateFlow<List<AbsenceNotice>>(emptyList())
    val absences: StateFlow<List<AbsenceNotice>> = _absences.asStateFlow()

    /**
     * Result text of the last photo upload, kept apart from errorMessage.
     */
    private val _photoMessage = MutableStateFlow<String?>(null)
    val photoMessage: StateFlow<String?> = _photoMessage.asStateFlow()

    // Student ID card rendered by the server.
    private val _studentCard = MutableStateFlow<GetStudentCardResponse?>(null)
    /**
     * Null means no card is shown; a failed fetch stores a response that carries only the
     * exception message as its error.
     */
    val studentCard: StateFlow<GetStudentCardResponse?> = _studentCard.asStateFlow()

    // Map of studentId -> decoded photo Bitmap (null while loading)
    private val _photos = MutableStateFlow<Map<String, Bitmap?>>(emptyMap())
    /**
     * Three cases per key: no key means not requested yet, a null value means the request is in
     * flight or the photo could not be decoded, and a Bitmap is ready to draw.
     */
    val photos: StateFlow<Map<String, Bitmap?>> = _photos.asStateFlow()

    // Children state management
    private val _childrenBar = MutableStateFlow(ParentChildrenBarState())
    /**
     * Children list, active id and pending-removal id for the child switcher, rebuilt from
     * SessionManager by refreshChildrenBar.
     */
    val childrenBar: StateFlow<ParentChildrenBarState> = _childrenBar.asStateFlow()

    // Health info state
    private val _healthCard = MutableStateFlow<HealthCardState?>(null)
    /**
     * Null until loadHealthCard runs; the stored studentId lets saveHealthCard refuse to save a
     * card that belongs to a different child.
     */
    val healthCard: StateFlow<HealthCardState?> = _healthCard.asStateFlow()

    // Notifications state
    private val _notifications = MutableStateFlow<List<ParentNotification>>(emptyList())
    /**
     * Full list loaded by loadNotifications; cleared on child switch because the list belongs to a
     * single child.
     */
    val notifications: StateFlow<List<ParentNotification>> = _notifications.asStateFlow()
    /**
     * Badge flag set by checkUnseenNotifications and cleared whenever the list is loaded or the
     * active child changes.
     */
    private val _hasUnseenNotifications = MutableStateFlow(false)
    val hasUnseenNotifications: StateFlow<Boolean> = _hasUnseenNotifications.asStateFlow()

    /**
     * Credentials of the active child; both must be non-null for any request method to run, and
     * async replies are compared with studentId to discard stale results.
     */
    private var studentId: String? = null
    private var authToken: String? = null
    /** Which student the cached route/trail belongs to — guards against a stale student's trail. */
    private var routeOwnerId: String? = null
    /**
     * True while the Status state comes from the disk cache and not from the server; a later
     * successful fetch clears it.
     */
    private var showingCachedStatus = false

    /**
     * Collects the parent session key for the lifetime of the ViewModel, so session changes made
     * outside this class (another screen, a token refresh) lead to a new restoreSession.
     */
    init {
        viewModelScope.launch {
            // Lets the first emission use a different rule from later ones, because it arrives
            // while startup state is still being built.
            var isFirstEmission = true

            sessionManager.sessionKeyFlow(AppRole.PARENT).collect { nextSessionOwnerId ->
                if (isFirstEmission) {
                    isFirstEmission = false
                    // On the first emission, reload only while the screen is still Loading or
                    // Offline, or while it shows a Status that belongs to another owner.
                    if (needsStartupFallback(nextSessionOwnerId)) {
                        routeOwnerId = nextSessionOwnerId
                        showingCachedStatus = false
                        restoreSession()
                    }
                } else if (nextSessionOwnerId == null || _state.value !is ParentScreenState.NeedsLogin) {
                    // Re-run parent session restore only when the underlying tokens change.
                    val currentKey = "$studentId:$authToken"
                    // Later keys restore only when a child is already loaded and the key differs
                    // from the studentId:authToken pair built above; a null key in this branch
                    // changes nothing.
                    if (nextSessionOwnerId != null && nextSessionOwnerId != currentKey && studentId != null) {
                        routeOwnerId = nextSessionOwnerId
                        showingCachedStatus = false
                        restoreSession()
                    }
                } else {
                    // A non-null key while NeedsLogin is shown also restores.
                    routeOwnerId = nextSessionOwnerId
                    showingCachedStatus = false
                    restoreSession()
                }
            }
        }
    }

    /**
     * True for Loading and Offline, and for a Status whose routeOwnerId differs from the given id;
     * refreshStatus uses it to choose between the cached or offline fallback and a plain error
     * message.
     */
    private fun needsStartupFallback(sessionOwnerId: String?): Boolean =
        _state.value is ParentScreenState.Loading ||
            _state.value is ParentScreenState.Offline ||
            (_state.value is ParentScreenState.Status && routeOwnerId != sessionOwnerId)

    /**
     * Best-effort badge check: it fetches the active child's notifications without storing the
     * list and only decides whether any are newer than the last one the parent opened.
     */
    private fun checkUnseenNotifications() {
        val id = studentId
        val token = authToken
        if (id == null || token == null) return
        viewModelScope.launch {
            try {
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                val response = api.getParentNotifications(
                    serverUrl,
                    NotificationsRequest(studentId = id, parentToken = token)
                )
                // The reply is ignored if the parent switched child while the request was running.
                if (id != studentId) return@launch
                val list = response.notifications ?: emptyList()
                if (list.isEmpty()) {
                    _hasUnseenNotifications.value = false
                    return@launch
                }
                // lastSeenNotifAt is written by loadNotifications from the first item of the list,
                // so this compares like with like: the first item now against the first item at
                // last viewing.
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

    /**
     * Starts one photo request per child that has no entry in the photos map, each in its own
     * coroutine so one slow request does not hold back the rest.
     */
    private fun loadMissingPhotos() {
        // Example: children A, B, C with photos holding A only gives missing = B, C; an A entry
        // that is still null counts as present and is not fetched again.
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
                        GetPhotoRequest(studentId = child.studentId, parentToken = child.token)
                    )
                    // If the data cannot be decoded, the null placeholder stays, so that child is
                    // not requested again until its key is removed.
                    val bitmap = StudentCardImage.decodeDataUrl(response.photoData)
                    if (bitmap != null) {
                        _photos.value = _photos.value + (child.studentId to bitmap)
                    }
                } catch (e: Exception) {
                    // Removing the placeholder after a failure lets the next loadMissingPhotos
                    // call try this child again.
                    _photos.value = _photos.value - child.studentId
                }
            }
        }
    }

    /**
     * Maps server error codes to Arabic messages; any unknown or null code falls back to a generic
     * message. addChild also falls back to this mapping.
     */
    private fun loginErrorMessage(error: String?): String = when (error) {
        "invalid_credentials" -> "الرقم الوطني أو كلمة المرور غير صحيحة"
        "too_many_attempts" -> "محاولات كثيرة خاطئة — حاول مرة أخرى بعد 15 دقيقة"
        "subscription_expired" -> "انتهى اشتراك المدرسة — يرجى التواصل مع إدارة المدرسة"
        else -> "تعذر تسجيل الدخول"
    }

    // ─── Children management ──────────────────────────────────────────────────

    fun switchChild(child: ParentChild) {
        // Selecting the child that is already active does nothing, so its loaded cards and lists
        // are kept.
        if (child.studentId == studentId) return
        // The fields and the per-child flows are reset before anything is launched, so the UI
        // never shows the previous child's data under the new child's name.
        studentId = child.studentId
        authToken = child.token
        showingCachedStatus = false
        _studentCard.value = null
        _healthCard.value = null
        _absences.value = emptyList()
        _hasUnseenNotifications.value = false
        // Notifications belong to the previously selected child.
        _notifications.value = emptyList()
        // The active id in the bar changes at once for instant feedback; refreshChildrenBar below
        // later replaces it with the id stored by SessionManager.
        _childrenBar.value = _childrenBar.value.copy(activeStudentId = child.studentId)
        // Order matters: the active id is persisted first, so refreshChildrenBar reads the new
        // child as active before refreshStatus fetches that child's status. routeOwnerId still
        // names the old child, so refreshStatus does not carry the old route over.
        viewModelScope.launch {
            sessionManager.setActiveParentStudentId(child.studentId)
            refreshChildrenBar()
            refreshStatus()
        }
    }

    /**
     * The parameter shadows the studentId field; inside this method the name means the child being
     * removed, and the field is reached only through switchChild.
     */
    fun removeChild(studentId: String) {
        // The child leaves the photo map and the bar right away; the stored session entry is
        // removed afterwards in the coroutine.
        _photos.value = _photos.value - studentId
        // Only the children list is filtered; activeStudentId keeps its old value, which is what
        // lets the check below notice that the removed child was the active one.
        _childrenBar.value = _childrenBar.value.copy(
            children = _childrenBar.value.children.filter { it.studentId != studentId }
        )
        viewModelScope.launch {
            sessionManager.removeParentChild(studentId)
            // If we removed the active child, switch to the next available
            if (_childrenBar.value.activeStudentId == studentId) {
                // The replacement is the first remaining child in bar order. When none remain, the
                // session is logged out and the login screen is shown.
                val next = _childrenBar.value.children.firstOrNull()
                if (next != null) {
                    // next comes from the already filtered list, so it never equals the removed id
                    // and switchChild does not return early.
                    switchChild(next)
                } else {
                    logout()
                }
            }
        }
    }

    /**
     * Null clears the pending removal; the bar state only records the id and this method removes
     * nothing.
     */
    fun setPendingRemoveId(studentId: String?) {
        _childrenBar.value = _childrenBar.value.copy(pendingRemoveId = studentId)
    }

    /**
     * Refresh all data after a background FCM push signal:
     * re-fetches status and notifications.
     * Called from the foreground service via a callback.
     */
    fun refreshFromPush() {
        // Re-fetch data for active child
        refreshStatus()
        // Both calls return at once when no child is active, so a push that arrives after logout
        // triggers no requests.
        checkUnseenNotifications()
    }

    /**
     * Clears both one-shot message flows in a single call.
     */
    fun clearTransientMessages() {
        _photoMessage.value = null
        _errorMessage.value = null
    }

    // ── Children bar ──────────────────────────────────────────────────

    private suspend fun refreshChildrenBar() {
        // Rebuilt entirely from SessionManager, so children added by login, addChild or
        // removeChild show up with their stored order and active id.
        _childrenBar.value = ParentChildrenBarState(
            sessionManager.getParentChildren(),
            sessionManager.getActiveParentStudentId()
        )
        // Called after every rebuild so a newly added child's photo is requested once.
        loadMissingPhotos()
    }

    /**
     * The single place where login, addChild, restoreSession and logout change the active child;
     * switchChild clears the same flows itself.
     */
    private fun setStudentId(id: String?) {
        // The previous child's cards, absences and notifications are cleared only when the child
        // actually changes.
        if (studentId != id) {
            // Example: a restore with the same id keeps an already loaded health card, while a
            // different id or null empties the cards, absences and notifications.
            _healthCard.value = null
            _studentCard.value = null
            _absences.value = emptyList()
            _hasUnseenNotifications.value = false
            _notifications.value = emptyList()
        }
        studentId = id
    }

    /** Registers the parent's FCM token for the currently active child. */
    private fun registerFcmTokenForActiveChild() {
        val sid = studentId ?: return
        val tok = authToken ?: return
        FirebaseMessaging.getInstance().token.addOnSuccessListener { fcmToken ->
            viewModelScope.launch {
                registerFcmTokenForActiveChild(sid, tok, fcmToken)
            }
        }
    }

    /**
     * Sends one registration per call; refreshStatus calls this after every successful fetch, so
     * the server receives it repeatedly for the same child.
     */
    private suspend fun registerFcmTokenForActiveChild(studentId: String, authToken: String, fcmToken: String?) {
        try {
            val baseUrl = sessionManager.getServerUrl() ?: return
            api.parentRegisterPushToken(
                baseUrl,
                RegisterPushTokenRequest(
                    fcmToken = fcmToken!!,
                    studentId = studentId,
                    parentToken = authToken,
                )
            )
        } catch (_: Exception) {
            // FCM registration is best-effort.
        }
    }

    // ── Session restore ───────────────────────────────────────────────

    private suspend fun restoreSession() {
        // The active child is taken from SessionManager; without one the login screen is shown and
        // no status is fetched.
        val active = sessionManager.getActiveParentChild()
        if (active == null) {
            showLoginScreen()
            return
        }
        // setStudentId runs before authToken is assigned, so the clearing decision depends only on
        // whether the id changed.
        setStudentId(active.studentId)
        authToken = active.token
        refreshChildrenBar()
        refreshStatus()
    }

    // ── Status ────────────────────────────────────────────────────────

    private suspend fun saveStatusCache(sid: String, response: ChildStatusResponse) {
        // The entry is tagged with the owner key for this child, and showCachedOrOffline discards
        // entries whose tag does not match the current key.
        ScreenCache.save(
            getApplication(), statusCacheName(sid),
            ParentStatusCacheData(sessionManager.parentOwnerKey(sid), response)
        )
    }

    /**
     * Fallback for failed status fetches: it shows the saved status for this child when one exists
     * with a home location, and otherwise the Offline screen.
     */
    private suspend fun showCachedOrOffline(sid: String) {
        // If another child became active while the fetch was failing, nothing is shown for the old
        // one.
        if (sid != studentId) return
        val current = sessionManager.parentOwnerKey(sid)
        // takeIf drops a cached entry written under a different owner key, so a status saved
        // before the session changed is treated as absent.
        val cached = ScreenCache.load(
            getApplication(), statusCacheName(sid), ParentStatusCacheData::class.java
        )?.takeIf { it.owner == current }?.response
        if (cached?.hasHomeLocation == true) {
            routeOwnerId = sid
            // No previous route or shape is passed, so the route comes only from the cached
            // response.
            val (routeInfo, routeShape) = mergeRouteState(null, null, cached.route, cached.busStreamEnded)
            _state.value = statusFrom(cached, routeInfo, routeShape)
            // Marks the screen as stale; refreshStatus and refreshBusLocationSilently use this
            // flag to replace it with live data and to clear the notice set below.
            showingCachedStatus = true
            _errorMessage.value = "لا يوجد اتصال — تُعرض آخر حالة محفوظة"
        } else {
            // Clearing the route owner means the next fresh status does not merge any earlier
            // route.
            routeOwnerId = null
            _state.value = ParentScreenState.Offline
        }
    }

    /**
     * Builds the login state; the school name and logo are optional, so a missing URL or a failed
     * info request still shows the login form without them.
     */
    private suspend fun showLoginScreen() {
        var schoolName: String? = null
        var logoUrl: String? = null
        val base = sessionManager.getServerUrl()
        if (!base.isNullOrBlank()) {
            try {
                val info = api.getSchoolInfo(base, SchoolInfoRequest())
                schoolName = info.schoolName
                logoUrl = info.logoUrl
            } catch (e: Exception) { /* silent */ }
        }

        // Prefills the national id saved by the last successful login.
        val rememberedNid = sessionManager.getParentLastNationalId()
        _state.value = ParentScreenState.NeedsLogin(schoolName, logoUrl, rememberedNid)
    }

    /**
     * Keeps only letters and digits of the id, for example "ab-12/3" becomes
     * "parent_status_ab123"; two ids that differ only in other characters share one cache name.
     */
    private fun statusCacheName(sid: String): String =
        "parent_status_" + sid.filter { it.isLetterOrDigit() }

    /**
     * Asks the server to cancel the absence on the given date, then reloads the list so the UI
     * shows the server's version and not a local guess.
     */
    fun cancelAbsence(date: String) {
        val st = studentId ?: return
        val tk = authToken ?: return
        viewModelScope.launch {
            try {
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                api.parentCancelAbsence(serverUrl, CancelAbsenceRequest(studentId = st, parentToken = tk, date = date))
                loadAbsences()
            } catch (e: Exception) {
                _errorMessage.value = "تعذر الاتصال بالخادم: ${e.message}"
            }
        }
    }

    /** إضافة طفل آخر لنفس ولي الأمر — يُسجَّل كجلسة جديدة (id/token مختلفة). */
    fun addChild(nationalId: String, password: String) {
        if (nationalId.isBlank() || password.isBlank()) {
            _errorMessage.value = "الرجاء إدخال الرقم الوطني وكلمة المرور"
            return
        }
        val st = studentId
        val tk = authToken
        if (st == null || tk == null) {
            _errorMessage.value = "يرجى تسجيل الدخول أول\u064Bا"
            return
        }
        viewModelScope.launch {
            _isBusy.value = true
            try {
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                val response = api.parentLinkSibling(
                    serverUrl,
                    ParentLinkSiblingRequest(
                        studentId = st,
                        parentToken = tk,
                        siblingNationalId = nationalId,
                        siblingPassword = password,
                    ),
                )
                // On success the new child becomes active in SessionManager, and then the same
                // sequence as login runs: set id and token, rebuild the bar, fetch status.
                if (response.ok && response.token != null && response.studentId != null) {
                    sessionManager.upsertParentChildAndActivate(
                        studentId = response.studentId,
                        token = response.token,
                        studentName = response.studentName,
                    )
                    setStudentId(response.studentId)
                    authToken = response.token
                    refreshChildrenBar()
                    refreshStatus()
                } else {
                    // Codes specific to linking are mapped here first; every other code goes
                    // through the login mapping.
                    _errorMessage.value = when (response.error) {
                        "invalid_sibling_credentials" -> "الرقم الوطني أو كلمة المرور غير صحيحة"
                        "too_many_attempts" -> "محاولات كثيرة خاطئة — حاول مرة أخرى بعد 15 دقيقة"
                        "same_student" -> "هذا الطالب نفسه مسج\u064E\u0651ل دخوله بالفعل"
                        else -> loginErrorMessage(response.error)
                    }
                }
            } catch (e: Exception) {
                _errorMessage.value = "تعذر الاتصال بالخادم: ${e.message}"
            } finally {
                _isBusy.value = false
            }
        }
    }

    /**
     * Converts a server response into the Status screen state. List fields default to empty, and
     * the route and shape come from the caller, not from the response.
     */
    private fun statusFrom(
        response: ChildStatusResponse,
        routes: ParentRouteInfo?,
        routeShape: ParentRouteShape?,
    ) = ParentScreenState.Status(
        studentName = response.studentName,
        rounds = response.rounds ?: emptyList(),
        specialTrips = response.specialTrips ?: emptyList(),
        homeLat = response.homeLat,
        homeLng = response.homeLng,
        busOnShift = response.busOnShift,
        busDriverName = response.busDriverName,
        busVehicleId = response.busVehicleId,
        busLocationHidden = response.busLocationHidden,
        busStreamEnded = response.busStreamEnded,
        busLat = response.busLat,
        busLng = response.busLng,
        busLastUpdate = response.busLastUpdate,
        busOpenRoundLabel = response.busOpenRoundLabel,
        openRoundId = response.openRoundId,
        openRoundType = response.openRoundType,
        openRoundAlias = response.openRoundAlias,
        openRoundApproaching = response.openRoundApproaching,
        approachRadiusM = response.approachRadiusM,
        busLocationSource = response.busLocationSource,
        attendantName = response.attendantName,
        attendantPhoneLocal = response.attendantPhoneLocal,
        attendantPhoneIntl = response.attendantPhoneIntl,
        route = routes,
        routeShape = routeShape,
        healthCardFilled = response.healthCardFilled,
        nextPlanned = response.nextPlanned,
    )

    /**
     * Password change for the active child. Validation failures are reported through onResult at
     * once without a request; with no active child the method returns without calling onResult.
     */
    fun changePassword(
        oldPassword: String,
        newPassword: String,
        onResult: (Boolean, String?) -> Unit
    ) {
        val sid = studentId ?: return
        val token = authToken ?: return
        if (oldPassword.isBlank() || newPassword.isBlank()) {
            onResult(false, "يرجى تعبئة جميع الحقول")
            return
        }
        // The minimum length of 6 characters is checked on the client; the server may apply its
        // own rules and report them as a generic failure.
        if (newPassword.length < 6) {
            onResult(false, "يجب أن تتكوّن كلمة المرور الجديدة من 6 أحرف/أرقام على الأقل")
            return
        }
        viewModelScope.launch {
            _isBusy.value = true
            try {
                val url = sessionManager.getServerUrl() ?: return@launch
                val resp = api.parentChangePassword(
                    url,
                    ParentChangePasswordRequest(
                        studentId = sid,
                        parentToken = token,
                        oldPassword = oldPassword,
                        newPassword = newPassword
                    )
                )
                if (resp.ok) {
                    onResult(true, null)
                } else {
                    // Only wrong_old_password has its own message; any other code gets the generic
                    // failure text.
                    val msg = when (resp.error) {
                        "wrong_old_password" -> "كلمة المرور الحالية غير صحيحة"
                        else -> "تعذر تغيير كلمة المرور"
                    }
                    onResult(false, msg)
                }
            } catch (e: Exception) {
                onResult(false, "تعذر الاتصال بالخادم: ${e.message}")
            } finally {
                _isBusy.value = false
            }
        }
    }

    fun clearError() { _errorMessage.value = null }
    fun clearPhotoMessage() { _photoMessage.value = null }
    fun clearStudentCard() { _studentCard.value = null }

    /**
     * Clears on the server, then reloads the list so the UI matches the server even if the clear
     * call failed.
     */
    fun clearAllNotifications() {
        val sid = studentId ?: return
        val token = authToken ?: return
        viewModelScope.launch {
            try {
                // No server configured: nothing to clear and nothing to reload.
                val url = sessionManager.getServerUrl() ?: return@launch
                // Errors are swallowed so loadNotifications below still runs and shows whatever
                // the server has.
                api.parentClearNotifications(url, ParentClearNotificationsRequest(studentId = sid, parentToken = token))
            } catch (_: Exception) {}
            loadNotifications()
        }
    }

    /**
     * Deletes one notification by its server id, then reloads the whole list to stay in sync.
     */
    fun deleteNotification(id: Int) {
        val sid = studentId ?: return
        val token = authToken ?: return
        viewModelScope.launch {
            try {
                val url = sessionManager.getServerUrl() ?: return@launch
                api.parentDeleteNotification(url, ParentDeleteNotificationRequest(studentId = sid, parentToken = token, notificationId = id))
            } catch (_: Exception) {}
            loadNotifications()
        }
    }

    // ── Absences ─────────────────────────────────────────────────────────────

    fun loadAbsences() {
        // Runs after status loads, after reporting or cancelling an absence, and on demand; the
        // reply is dropped if the active child has changed.
        val sid = studentId ?: return
        val tok = authToken ?: return
        viewModelScope.launch {
            try {
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                val result = api.parentListAbsences(serverUrl, ListAbsencesRequest(studentId = sid, parentToken = tok))
                if (sid != studentId) return@launch
                // A null list from the server is shown as no absences.
                _absences.value = result.absences ?: emptyList()
            } catch (_: Exception) {
                // Silently ignore
            }
        }
    }

    // ── Student Card ──────────────────────────────────────────────────────────

    fun loadStudentCard() {
        // Only a reply for the child that is still active is stored; a failure stores an error
        // response so the UI can show the message instead of waiting.
        val sid = studentId ?: return
        val tok = authToken ?: return
        viewModelScope.launch {
            try {
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                val result = api.parentGetStudentCard(serverUrl, GetStudentCardRequest(studentId = sid, parentToken = tok))
                if (sid != studentId) return@launch
                _studentCard.value = result
            } catch (e: Exception) {
                if (sid == studentId) _studentCard.value = GetStudentCardResponse(error = e.message)
            }
        }
    }

    // ── Health Card ───────────────────────────────────────────────────────────

    fun loadHealthCard() {
        val sid = studentId ?: return
        val tok = authToken ?: return
        // Sets the loading state for this child before the request, which also replaces any card
        // left from another child.
        _healthCard.value = HealthCardState(studentId = sid)
        viewModelScope.launch {
            try {
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                val resp = api.parentGetHealthCard(serverUrl, ParentGetHealthCardRequest(studentId = sid, parentToken = tok))
                // The check runs before the when below, so even an unauthorized reply for a child
                // who is no longer active does not log out.
                if (sid != studentId) return@launch  // ignore the result if another student was selected meanwhile
                when {
                    // An unauthorized reply means the token is no longer accepted, so the whole
                    // parent session is ended.
                    resp.error == "unauthorized" -> logout()
                    resp.error != null -> _healthCard.value = HealthCardState(studentId = sid, loading = false, loadFailed = true)
                    else -> _healthCard.value = HealthCardState(
                        studentId = sid,
                        loading = false,
                        health = resp.health,
                        bloodTypes = resp.bloodTypes ?: emptyList(),
                        chronicOptions = resp.chronicOptions ?: emptyList(),
                    )
                }
            } catch (_: Exception) {
                if (sid == studentId) _healthCard.value = HealthCardState(studentId = sid, loading = false, loadFailed = true)
            }
        }
    }

    /**
     * Public entry point; it captures the current credentials and delegates to the suspending
     * overload.
     */
    fun loadNotifications() {
        val sid = studentId ?: return
        val tok = authToken ?: return
        viewModelScope.launch {
            loadNotifications(sid, tok)
        }
    }

    /**
     * Parameters shadow the fields, so this.studentId is used to tell whether the captured child
     * is still active.
     */
    private suspend fun loadNotifications(studentId: String, authToken: String) {
        try {
            val baseUrl = sessionManager.getServerUrl() ?: return
            val response = api.getParentNotifications(baseUrl, NotificationsRequest(studentId = studentId, parentToken = authToken))
            if (studentId != this.studentId) return
            val items = response.notifications ?: emptyList()
            // Showing the list counts as seeing it, so the badge is cleared and the first item's
            // time is stored as last seen for checkUnseenNotifications.
            _notifications.value = items
            _hasUnseenNotifications.value = false
            if (items.isNotEmpty()) {
                // Store the first notification's timestamp on the child.
                sessionManager.updateChild(studentId) { it.copy(lastSeenNotifAt = items.first().createdAt) }
            }
        } catch (_: Exception) {
            // Unlike the badge check, a failure here is reported to the user.
            _errorMessage.value = "تعذر تحميل الإشعارات، تأكد من الإنترنت"
        }
    }

    /**
     * Signs in with national id and password; a successful reply gives the child's id and token
     * and may list linked sibling accounts as well.
     */
    fun login(nationalId: String, password: String) {
        if (nationalId.isBlank() || password.isBlank()) {
            _errorMessage.value = "الرجاء إدخال الرقم الوطني وكلمة المرور"
            return
        }
        viewModelScope.launch {
            _isBusy.value = true
            try {
                // The inner try reports connection errors, and the outer finally clears isBusy on
                // every path, including the early return when no server URL is stored.
                try {
                    val server = sessionManager.getServerUrl() ?: return@launch
                    val response = api.parentLogin(
                        server,
                        ParentLoginRequest(
                            nationalId = nationalId,
                            password = password
                        )
                    )
                    // Success is decided by the presence of token and studentId, not by an ok
                    // flag; any other reply goes through loginErrorMessage.
                    if (response.token != null && response.studentId != null) {
                        sessionManager.upsertParentChildAndActivate(
                            studentId = response.studentId,
                            token = response.token,
                            studentName = response.studentName
                        )
                        // Linked siblings are stored without being activated, so the child
                        // returned by login stays active.
                        response.linkedChildren?.forEach { child ->
                            sessionManager.upsertParentChild(
                                child.studentId,
                                child.token,
                                child.studentName
                            )
                        }
                        // Stored only after a successful login, so showLoginScreen later prefills
                        // a national id that worked.
                        sessionManager.saveParentLastNationalId(nationalId)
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

    /**
     * Ends the parent session for every stored child; server calls are best-effort and
     * time-limited, while the local cleanup always runs.
     */
    fun logout() {
        viewModelScope.launch {

            // The background status worker is cancelled first so it does not poll with tokens that
            // are about to be cleared.
            ChildStatusWorker.cancel(getApplication())

            // Best-effort: tell the server to stop sending push notifications for the
            // stored children. Any failure or timeout is ignored so the local cleanup
            // below always runs.
            try {
                val serverUrl = sessionManager.getServerUrl()
                // With the two timeouts, the server part takes at most about 5 plus 6 seconds
                // before the local cleanup starts.
                val fcm = withTimeoutOrNull(NETWORK_TIMEOUT_MS) { fetchFcmToken() }
                // The children list is read before clearParentSession, which runs further down and
                // removes the stored children.
                val allChildren = sessionManager.getParentChildren()

                if (!serverUrl.isNullOrBlank()) {
                    withTimeoutOrNull(SUPABASE_TIMEOUT_MS) {
                        logoutChildren(allChildren, fcm, serverUrl)
                    }
                }
            } catch (e: Exception) {
            }

            // Removes every child's cached status, so a later user on this device cannot see it in
            // the offline fallback.
            ScreenCache.clearPrefix(getApplication(), STATUS_CACHE)
            showingCachedStatus = false
            sessionManager.clearParentSession()

            // setStudentId(null) clears the per-child flows, and the assignments after it reset
            // everything else before the login state is built.
            setStudentId(null)
            authToken = null
            _childrenBar.value = ParentChildrenBarState()
            _notifications.value = emptyList()
            _hasUnseenNotifications.value = false
            _absences.value = emptyList()
            _studentCard.value = null
            showLoginScreen()
        }
    }

    /**
     * Sends unregister and logout for each child using that child's own token; without an FCM
     * token only the logout requests are sent.
     */
    private suspend fun logoutChildren(
        children: List<ParentChild>,
        fcmToken: String?,
        baseUrl: String,
    ) {
        children.forEach { child ->
            // Failures for one child do not stop the remaining requests.
            if (fcmToken != null) {
                // runCatching keeps one child's failure from stopping the requests for the
                // children after it.
                runCatching {
                    api.parentUnregisterPushToken(
                        baseUrl,
                        UnregisterPushTokenRequest(
                            fcmToken = fcmToken,
                            studentId = child.studentId,
                            parentToken = child.token,
                        )
                    )
                }
            }
            runCatching {
                api.parentLogout(baseUrl, ParentLogoutRequest(studentId = child.studentId, parentToken = child.token))
            }
        }
    }

    /** Background refresh of the bus location while the status screen is shown. */
    fun refreshBusLocationSilently() {
        // Does nothing unless a Status screen is shown, so polling cannot turn a login,
        // home-location or offline screen into a status screen.
        val sid = studentId
        val tok = authToken
        if (sid == null || tok == null || _state.value !is ParentScreenState.Status) return
        viewModelScope.launch {
            try {
                val baseUrl = sessionManager.getServerUrl() ?: return@launch
                val response = api.getChildStatus(
                    url = baseUrl,
                    body = ChildStatusRequest(
                        studentId = sid,
                        parentToken = tok,
                    ),
                )
                // Server-reported errors are ignored silently so a transient problem does not
                // replace the screen or show an error.
                if (response.error != null) return@launch
                // Drop the update if the student changed while the request was in flight.
                if (sid != studentId) return@launch
                val current = _state.value as? ParentScreenState.Status ?: return@launch
                // The previous route is merged only when it belongs to this same child; otherwise
                // the route is built from the new response alone.
                val (info, shape) = when {
                    routeOwnerId == sid -> mergeRouteState(
                        current.route,
                        current.routeShape,
                        response.route,
                        response.busStreamEnded,
                    )
                    else -> mergeRouteState(
                        null,
                        null,
                        response.route,
                        response.busStreamEnded,
                    )
                }
                routeOwnerId = sid
                // Positional copy: the arguments must stay in the order of the Status constructor,
                // as shown by the named arguments in statusFrom. Name, rounds, trips and home
                // coordinates keep their old values when the reply has null, while the bus, round
                // and attendant fields are replaced even by null, so a bus that stops reporting
                // disappears from the map.
                val merged = current.copy(
                    response.studentName ?: current.studentName,
                    response.rounds ?: current.rounds,
                    response.specialTrips ?: current.specialTrips,
                    response.homeLat ?: current.homeLat,
                    response.homeLng ?: current.homeLng,
                    response.busOnShift,
                    response.busDriverName,
                    response.busVehicleId,
                    response.busLocationHidden,
                    response.busStreamEnded,
                    response.busLat,
                    response.busLng,
                    response.busLastUpdate,
                    response.busOpenRoundLabel,
                    response.openRoundId,
                    response.openRoundType,
                    response.openRoundAlias,
                    response.openRoundApproaching,
                    response.approachRadiusM,
                    response.busLocationSource,
                    response.attendantName,
                    response.attendantPhoneLocal,
                    response.attendantPhoneIntl,
                    info,
                    shape,
                    response.healthCardFilled,
                    response.nextPlanned,
                )
                _state.value = merged
                // Only responses with a home location are cached, which matches the check in
                // showCachedOrOffline.
                if (response.hasHomeLocation) {
                    saveStatusCache(sid, response)
                }
            } catch (_: Exception) {
                // Keep last shown bus position on network hiccups
                return@launch
            }

            // A fresh status arrived while the cached one is shown: reload the full status.
            try {
                // Runs only after a successful poll: if the screen still shows cached data, a full
                // refreshStatus rebuilds it and removes the offline notice.
                if (showingCachedStatus) refreshStatus()
            } catch (_: Exception) { /* keep cached view */ }
        }
    }

    /**
     * جلب حالة الحافلة مرة واحدة. يُستدعى أيضاً بعد نجاح حفظ موقع المنزل
     * وعند إعادة المحاولة.
     */
    fun refreshStatus() {
        // Main status fetch. The outcome is one of: logout on unauthorized, the cache or offline
        // fallback or an error message on failure, NeedsHomeLocation, or Status followed by the
        // follow-up loads.
        val sid = studentId ?: return
        val token = authToken ?: return
        viewModelScope.launch {
            _isBusy.value = true
            try {
                val baseUrl = sessionManager.getServerUrl() ?: return@launch
                val response = api.getChildStatus(baseUrl, ChildStatusRequest(studentId = sid, parentToken = token))
                // The unauthorized check comes before the stale-child check, so a rejected token
                // ends the session even if the active child changed meanwhile.
                if (response.error == "unauthorized") {
                    logout(); return@launch
                }
                if (response.error != null) {
                    // Example: the first fetch after startup fails while state is Loading, so the
                    // cached status or Offline is shown; the same failure while this child's
                    // Status is displayed only sets an error message and keeps the live screen.
                    if (needsStartupFallback(sid)) {
                        showCachedOrOffline(sid)
                    } else {
                        _errorMessage.value = "تعذر تحميل حالة الطالب"
                    }
                    return@launch
                }
                if (sid != studentId) return@launch
                // Persists the flag before branching so the session records whether this child
                // still needs a home location.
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
                    cachedLastKnown = previousStatus?.route,
                    cachedShape = previousStatus?.routeShape,
                    published = response.route,
                    publishFailed = response.busStreamEnded,
                )
                routeOwnerId = sid
                _state.value = statusFrom(response, mergedRoute, mergedShape)
                // Compares with the exact notice text written by showCachedOrOffline, so any other
                // error that is showing is left in place.
                if (showingCachedStatus) {
                    showingCachedStatus = false
                    if (_errorMessage.value == "لا يوجد اتصال — تُعرض آخر حالة محفوظة") {
                        _errorMessage.value = null
                    }
                }
                // Runs only for children with a home location, since the other case returned
                // above. Absences, FCM registration and the unseen check each start their own
                // coroutine and do not delay this one.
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
        // Reports an absence for one date; on success the absence list is reloaded, and on failure
        // a retry message is shown.
        val sid = studentId ?: return
        val token = authToken ?: return
        viewModelScope.launch {
            _isBusy.value = true
            try {
                val baseUrl = sessionManager.getServerUrl() ?: return@launch
                val response = api.parentReportAbsence(baseUrl, ReportAbsenceRequest(
                    studentId = sid,
                    parentToken = token,
                    date = date
                ))
                if (response.ok) loadAbsences()
                else _errorMessage.value = "تعذر تسجيل الغياب — يرجى المحاولة مرة أخرى"
            } catch (e: Exception) {
                _errorMessage.value = "تعذر الاتصال بالخادم: ${e.message}"
            } finally { _isBusy.value = false }
        }
    }

    /** يُعيد الشاشة إلى حالة التحميل ثم يجلب الحالة من جديد. */
    fun retryConnection() {
        // Switching to Loading first makes needsStartupFallback true, so a failed retry shows the
        // cache or Offline and not just an error message.
        _state.value = ParentScreenState.Loading
        refreshStatus()
    }

    /**
     * ينقل الشاشة إلى تحديد موقع المنزل مع الإحداثيات الحالية، ولا يفعل شيئاً
     * إن لم تكن الحالة الحالية [ParentScreenState.Status].
     */
    fun requestEditHomeLocation() {
        // Reuses the shown coordinates so the location picker opens at the current home position.
        val currentStatus = _state.value as? ParentScreenState.Status ?: return
        _state.value = ParentScreenState.NeedsHomeLocation(
            currentStatus.studentName,
            currentStatus.homeLat,
            currentStatus.homeLng
        )
    }

    /**
     * يرسل موقع المنزل إلى السيرفر؛ عند النجاح يُحدّث علم الجلسة ويعيد جلب الحالة،
     * وعند الفشل يعرض رسالة خطأ.
     */
    fun submitHomeLocation(latitude: Double, longitude: Double) {
        // After a successful save the session flag is set to true and refreshStatus runs, which
        // then finds the home location and builds the Status screen.
        val id = studentId ?: return
        val token = authToken ?: return
        viewModelScope.launch {
            _isBusy.value = true
            try {
                val baseUrl = sessionManager.getServerUrl() ?: return@launch
                val response = api.setHomeLocation(
                    baseUrl,
                    SetHomeLocationRequest(studentId = id, parentToken = token, latitude = latitude, longitude = longitude)
                )
                if (response.ok) {
                    sessionManager.setActiveChildHasHomeLocation(true)
                    refreshStatus()
                } else {
                    _errorMessage.value = "تعذر حفظ موقع المنزل — يرجى المحاولة مرة أخرى"
                }
            } catch (e: Exception) {
                _errorMessage.value = "تعذر الاتصال بالخادم: ${e.message}"
            } finally {
                _isBusy.value = false
            }
        }
    }

    // ----------------- بطاقة الصحة -----------------

    /**
     * حالة بطاقة الصحة المعروضة في شاشة الخريطة.
     * A new state starts as loading until the card is fetched.
     */
    data class HealthCardState(
        /** مُعرّف الابن العائدة له هذه البطاقة — يمنع عرض بطاقة طالب سابق عند التبديل بين الأبناء. */
        val studentId: String,
        /** يتم تحميل البطاقة الابتدائية. */
        val loading: Boolean = true,
        val loadFailed: Boolean = false,
        /** بطاقة الصحة المحفوظة (null إذا لم تُملأ). */
        val health: HealthCard? = null,
        val bloodTypes: List<String> = emptyList(),
        /** الأمراض المزمنة المتاحة. */
        val chronicOptions: List<ChronicOption> = emptyList(),
        /** يتم إرسال الحفظ الآن. */
        val saving: Boolean = false,
    )

    /**
     * يحفظ بطاقة الصحة للابن الحالي. يُستدعى [onResult] بـ null عند النجاح،
     * أو بنص الخطأ عند الفشل.
     */
    internal fun saveHealthCard(form: HealthCardForm, onResult: (String?) -> Unit) {
        /**
         * Saving requires a card that is loaded for the child who is active now; otherwise the
         * method returns without calling onResult.
         */
        val id = studentId ?: return
        val token = authToken ?: return
        val current = _healthCard.value ?: return
        if (current.studentId != id) return
        /**
         * The later writes copy this same snapshot, so they restore the fields fetched by
         * loadHealthCard and only change health and saving.
         */
        _healthCard.value = current.copy(saving = true)
        viewModelScope.launch {
            try {
                val baseUrl = sessionManager.getServerUrl() ?: return@launch
                // The chronic codes offered by the server are passed to the form conversion along
                // with the id and token.
                val chronicCodes = current.chronicOptions.map { it.code }
                val response = api.parentSetHealthCard(
                    baseUrl,
                    form.toRequest(id, token, chronicCodes)
                )
                if (response.ok) {
                    val saved = response.health
                    // If the child changed during the save, the save is still reported as
                    // successful, but no state of the now active child is touched.
                    if (id != studentId) {
                        onResult(null)
                        return@launch
                    }
                    _healthCard.value = current.copy(health = saved, saving = false)
                    // تحديث فوري لعلم البطاقة في حالة الشاشة دون انتظار جلب الحالة.
                    val status = _state.value as? ParentScreenState.Status
                    if (status != null) {
                        // A card counts as filled only when the server returned one that is not
                        // empty; the flag on the Status screen is updated without waiting for the
                        // next fetch.
                        _state.value = status.copy(healthCardFilled = saved != null && !saved.isEmpty)
                    }
                    onResult(null)
                } else {
                    if (response.error == "unauthorized") {
                        logout()
                        return@launch
                    }
                    // saving is reset only while the same child is active, so the new child's
                    // state is not overwritten with the old card.
                    if (id == studentId) _healthCard.value = current.copy(saving = false)
                    onResult(healthErrorText(response.error))
                }
            } catch (e: Exception) {
                if (id == studentId) _healthCard.value = current.copy(saving = false)
                onResult("تعذر الاتصال بالخادم — تأكد من الإنترنت وحاول مرة أخرى.")
            }
        }
    }

    /**
     * Uploads a data-URI photo for the active child; on success the same data is decoded and
     * stored under the child's id, so the bar shows the new photo without fetching it again.
     */
    fun uploadStudentPhoto(photoDataUri: String) {
        val id = studentId
        val token = authToken
        if (id == null || token == null) return
        viewModelScope.launch {
            _isBusy.value = true
            try {
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                val response = api.parentUploadPhoto(
                    serverUrl,
                    UploadPhotoRequest(studentId = id, parentToken = token, photoData = photoDataUri),
                )
                // The server's own error text is shown when present, and a fixed message
                // otherwise.
                _photoMessage.value = if (response.ok) {
                    "\u062a\u0645 \u062d\u0641\u0638 \u0627\u0644\u0635\u0648\u0631\u0629"
                } else {
                    response.error ?: "\u062a\u0639\u0630\u0631 \u062d\u0641\u0638 \u0627\u0644\u0635\u0648\u0631\u0629"
                }
                if (response.ok) {
                    val bitmap = StudentCardImage.decodeDataUrl(photoDataUri)
                    if (bitmap != null) {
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
}

/** Polls the bus location every 10 seconds until cancelled. */
internal suspend fun pollBusLocation(onPollBusLocation: () -> Unit) {
    // The first call happens 10 seconds after the start, not right away; delay suspends
    // cancellably, so cancelling the caller's coroutine is the only way the loop stops.
    while (true) {
        delay(10_000L)
        onPollBusLocation()
    }
}

/**
 * Turns the FCM token task into a suspend call that gives null on failure instead of throwing;
 * logout wraps it in a timeout because the task may take time to complete.
 */
internal suspend fun fetchFcmToken(): String? = suspendCancellableCoroutine { cont ->
    FirebaseMessaging.getInstance().token
        .addOnCompleteListener { task -> cont.resume(if (task.isSuccessful) task.result else null) }
}
