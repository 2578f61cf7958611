/*
 * Runs the attendant's screen and publishes each view as an AttendantScreenState through a
 * StateFlow: login, the list of open rounds and special trips, a round's attendance checklist, and
 * a special-trip stop checklist. Roster marks change the state at once and are queued as
 * PendingAttendantAction rows, which AttendantActionSync drains, with AttendantSyncWorker as the
 * fallback. Closing, releasing or logging out first waits for that queue to empty. Many server
 * calls send the attendantId and authToken held in memory, so those entry points return early
 * until restoreSession or login has set them. A collector writes list and attendance states to
 * ScreenCache, and showCachedOrOffline reads that snapshot back when the server can't be reached
 * at startup. AttendantLocationTrackingService is started, resumed, flushed and stopped as rounds
 * and special trips open and close.
 */
package com.elnolin.unified.ui.attendant

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.SystemClock
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.messaging.FirebaseMessaging
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.AppRole
import com.elnolin.unified.data.AttendantChecklistCache
import com.elnolin.unified.data.AttendantClearNotificationsRequest
import com.elnolin.unified.data.AttendantDeleteNotificationRequest
import com.elnolin.unified.data.AttendantLogHealthViewRequest
import com.elnolin.unified.data.AttendantLoginRequest
import com.elnolin.unified.data.AttendantNotificationsRequest
import com.elnolin.unified.data.AttendantRegisterPushTokenRequest
import com.elnolin.unified.data.AttendantReleaseRoundRequest
import com.elnolin.unified.data.AttendantScreenCacheData
import com.elnolin.unified.data.AttendantSpecialRequest
import com.elnolin.unified.data.BoardUnscheduledStudentRequest
import com.elnolin.unified.data.CloseChecklistRequest
import com.elnolin.unified.data.LinkNfcRequest
import com.elnolin.unified.data.LookupNfcRequest
import com.elnolin.unified.data.OpenRoundInstanceRequest
import com.elnolin.unified.data.OpenRoundsRequest
import com.elnolin.unified.data.ParentNotification
import com.elnolin.unified.data.PendingAttendantAction
import com.elnolin.unified.data.PendingAttendantActionDao
import com.elnolin.unified.data.RosterStudent
import com.elnolin.unified.data.SchoolInfoRequest
import com.elnolin.unified.data.ScreenCache
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.data.SetRoundRosterOrderRequest
import com.elnolin.unified.data.SimpleOkResponse
import com.elnolin.unified.service.AttendantLocationTrackingService
import com.elnolin.unified.service.AttendantLocationTrackingService.FlushResult
import com.elnolin.unified.service.AttendantLocationTrackingService.TrackTarget
import com.elnolin.unified.ui.LogoutCheck
import com.elnolin.unified.worker.AttendantActionSync
import com.elnolin.unified.worker.AttendantSyncWorker
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Key under which ScreenCache keeps the attendant's snapshot. saveScreenCache, showCachedOrOffline
 * and endSessionCore all pass it, so they must agree on it.
 */
private const val ATTENDANT_CACHE = "attendant_screen"

/**
 * متحكم واجهة تطبيق مرافق النقل.
 * يعالج الاتصال بالسيرفر وفتح الجولات وتسجيل النزول.
 * مشرف الحافلة (المرافق): ترك الجولة، ومطابقة طلاب الكشف عبر الملصق (NFC) أو QR.
 *
 * Drives the attendant screen and reports failures through _errorMessage, which also carries the
 * warning shown after a successful close.
 */
class AttendantViewModel(
    private val appContext: Context,
    private val api: ApiService,
    private val sessionManager: SessionManager,
    private val pendingActionDao: PendingAttendantActionDao,
    private val actionSync: AttendantActionSync,
) : ViewModel() {

    /**
     * Starts at Loading and stays there until the session collector either restores a session or
     * shows the login screen. Every assignment is also seen by the three collectors started in
     * init.
     */
    private val _state = MutableStateFlow<AttendantScreenState>(AttendantScreenState.Loading)
    val state: StateFlow<AttendantScreenState> = _state.asStateFlow()

    /**
     * Loading and Offline count as startup. runLoadOpenRounds then falls back to the cached
     * snapshot instead of showing an error over a screen that has no content yet.
     */
    private fun isStartupScreen(): Boolean =
        _state.value is AttendantScreenState.Loading || _state.value is AttendantScreenState.Offline

    /**
     * Carries plain notices as well as errors, for example the offline banners from
     * showCachedOrOffline and the missing-dropoff warning after a successful close. The UI clears
     * it with clearError.
     */
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    /**
     * Non-blocking text from openRound, set when the server reports the phone outside the school
     * area. It is cleared by the first init collector whenever the state is not RoundAttendance,
     * and also by backToRoundsList, releaseRound and clearGeoNotice.
     */
    private val _geoNotice = MutableStateFlow<String?>(null)
    val geoNotice: StateFlow<String?> = _geoNotice.asStateFlow()

    /**
     * Set around user-visible server calls. Each sets it before its try block and resets it in
     * finally, so an early return@launch inside the try still clears it.
     */
    private val _isBusy = MutableStateFlow(false)
    val isBusy: StateFlow<Boolean> = _isBusy.asStateFlow()

    /**
     * Credentials held in memory. restoreSession and login set them, endSessionCore clears them,
     * and SessionRestoreCollector compares them with each emitted session key.
     */
    private var attendantId: String? = null
    private var authToken: String? = null
    // Round instance id paired with the time the attendant confirmed a dropoff outside the school fence.
    private var outsideDropoffConfirmed: Pair<String, Long>? = null

    /**
     * Filled only by loadNotifications and emptied by endSessionCore.
     */
    private val _notifications = MutableStateFlow<List<ParentNotification>>(emptyList())
    val notifications: StateFlow<List<ParentNotification>> = _notifications.asStateFlow()

    /**
     * Badge flag. checkUnseenNotifications raises it by comparing the newest notification with the
     * stored last-seen time, and loadNotifications lowers it.
     */
    private val _hasUnseenNotifications = MutableStateFlow(false)
    val hasUnseenNotifications: StateFlow<Boolean> = _hasUnseenNotifications.asStateFlow()

    /**
     * Non-null while the logout dialog is shown. syncing true means the wait inside logout is
     * still running; false means the user must pick cancelLogout or forceLogout.
     */
    private val _logoutCheck = MutableStateFlow<LogoutCheck?>(null)
    val logoutCheck: StateFlow<LogoutCheck?> = _logoutCheck.asStateFlow()

    init {
        // Dropping geoNotice on any state other than RoundAttendance keeps an outside-area message
        // from reappearing when a different round is opened later.
        viewModelScope.launch {
            _state.collect { state ->
                if (state !is AttendantScreenState.RoundAttendance) {
                    _geoNotice.value = null
                }
            }
        }
        // أول قيمة هي الجلسة الحالية؛ أي تغيير بعدها يعني أن الجلسة استُبدلت
        // The first value restores this session; a different key later (a login replaced elsewhere)
        // restores the new session instead of ending it.
        viewModelScope.launch {
            // The BooleanRef starts true so that the first emission always restores a session;
            // later emissions are judged by SessionRestoreCollector.
            sessionManager.sessionKeyFlow(AppRole.ATTENDANT)
                .collect(SessionRestoreCollector(Ref.BooleanRef().apply { element = true }, this@AttendantViewModel))
        }
        // Persists each list and attendance state. StateFlow collection is conflated, so when
        // states change quickly only the latest may reach the cache.
        viewModelScope.launch { _state.collect(ScreenStateCollector(this@AttendantViewModel)) }
    }

    /**
     * Sends a background request and touches only the badge flag. Any exception is swallowed and
     * leaves the flag as it was.
     */
    private fun checkUnseenNotifications() {
        val id = attendantId
        val token = authToken
        // Returns silently before login, because the request needs both credentials.
        if (id == null || token == null) return
        viewModelScope.launch {
            try {
                val url = sessionManager.getServerUrl() ?: return@launch
                val r = api.getAttendantNotifications(url, AttendantNotificationsRequest(attendantId = id, token = token))
                val list = r.notifications ?: emptyList()

                if (list.isNotEmpty()) {
                    val lastSeen = sessionManager.getAttendantLastSeenNotifAt()
                    var unseen = false
                    // With no stored last-seen time, any non-empty list counts as unseen.
                    if (lastSeen == null) {
                        unseen = true
                    } else {
                        // Takes the first entry as the newest, the one loadNotifications stores as
                        // last seen: the list comes newest first.
                        val maxCreated = list.first().createdAt
                        // Example: if last seen is T and the newest entry was created after T, the
                        // badge is set; an entry created at T or earlier clears it.
                        if (maxCreated > lastSeen) {
                            unseen = true
                        }
                    }
                    _hasUnseenNotifications.value = unseen
                } else {
                    _hasUnseenNotifications.value = false
                }
            } catch (_: Exception) {}
        }
    }

    /** آخر موقع معروف للجهاز، أو null إن تعذّر. */
    @SuppressLint("MissingPermission")
    private suspend fun deviceLastLocation(): Location? =
        suspendCancellableCoroutine { cont ->
            val c = LocationServices.getFusedLocationProviderClient(appContext).lastLocation
            // Bridges the Play services Task to a coroutine. Success resumes with the location,
            // which may be null, and failure resumes with null, so callers never get an exception
            // from the task itself.
            c.addOnSuccessListener(LastLocationSuccessCallback(cont))
             .addOnFailureListener(LastLocationFailureListener(cont))
        }

    /**
     * Fire-and-forget wrapper so that non-suspending callers can end the session. true calls
     * AttendantLocationTrackingService.finish with an 8 second limit and revokes the token on the
     * server. false only calls stop and skips the server.
     */
    private fun endSession(revokeOnServer: Boolean) {
        viewModelScope.launch { endSessionCore(revokeOnServer) }
    }

    /** ينهي التتبّع الخاص. يحرس نفسه: لا يُنهي إلا الرحلة الخاصة النشطة حالياً. */
    private fun finishSpecialTracking(specialTripId: String) {
        // Runs before launching and compares against the trip id the service has persisted, so a
        // call for any other trip id leaves the current tracking alone.
        if (AttendantLocationTrackingService.activeSpecialTripId(appContext) != specialTripId) return
        viewModelScope.launch {
            // TrackTarget.special limits the finish to this one trip.
            AttendantLocationTrackingService.finish(
                appContext, api, sessionManager,
                AttendantLocationTrackingService.TrackTarget.special(specialTripId),
            )
        }
    }

    /**
     * Maps the server's login error code to the text shown; a null or unknown code falls to the
     * else branch.
     */
    private fun loginErrorMessage(code: String?): String = when (code) {
        "attendant_inactive" ->
            "\u0647\u0630\u0627 \u0627\u0644\u062d\u0633\u0627\u0628 \u0645\u0648\u0642\u0648\u0641 \u2014 \u062a\u0648\u0627\u0635\u0644\u064a \u0645\u0639 \u0625\u062f\u0627\u0631\u0629 \u0627\u0644\u0645\u062f\u0631\u0633\u0629"
        "invalid_credentials" ->
            "\u0627\u0633\u0645 \u0627\u0644\u0645\u0633\u062a\u062e\u062f\u0645 \u0623\u0648 \u0643\u0644\u0645\u0629 \u0627\u0644\u0645\u0631\u0648\u0631 \u063a\u064a\u0631 \u0635\u062d\u064a\u062d\u0629"
        "too_many_attempts" ->
            "\u0645\u062d\u0627\u0648\u0644\u0627\u062a \u0643\u062b\u064a\u0631\u0629 \u062e\u0627\u0637\u0626\u0629 \u2014 \u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649 \u0628\u0639\u062f 15 \u062f\u0642\u064a\u0642\u0629"
        "subscription_expired" ->
            "\u0627\u0646\u062a\u0647\u0649 \u0627\u0634\u062a\u0631\u0627\u0643 \u0627\u0644\u0645\u062f\u0631\u0633\u0629 \u2014 \u062a\u0648\u0627\u0635\u0644\u064a \u0645\u0639 \u0625\u062f\u0627\u0631\u0629 \u0627\u0644\u0645\u062f\u0631\u0633\u0629"
        else -> "\u062a\u0639\u0630\u0631 \u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062f\u062e\u0648\u0644"
    }

    /** يبقى الصعود مفتوحاً ما دام في القائمة طالب لم يُسجَّل صعوده أو غيابه. */
    private fun pickupPhaseOpen(attendance: AttendantScreenState.RoundAttendance): Boolean {
        // Only a pickupStatus of exactly "pending" counts here; every other status counts as
        // settled for the phase check.
        val pending = attendance.roster.count { it.pickupStatus == "pending" }
        // Side effect: sets _errorMessage with the count, so callers only need to return. Example:
        // 2 pending out of 5 returns true and shows a message naming 2.
        if (pending > 0) {
            _errorMessage.value =
                "\u064a\u062c\u0628 \u062a\u0633\u062c\u064a\u0644 \u0635\u0639\u0648\u062f \u0623\u0648 \u063a\u064a\u0627\u0628 $pending \u0637\u0627\u0644\u0628 \u0623\u0648\u0644\u0627\u064b\u060c \u062b\u0645 \u064a\u0635\u0628\u062d \u0627\u0644\u0646\u0632\u0648\u0644 \u0645\u062a\u0627\u062d\u0627\u064b"
        }
        return pending > 0
    }

    private suspend fun recentFixOrNull(): GeoFix? {
        // Wall-clock time. It is used both to judge the live fix's age and as the base for the
        // fallback fix's atMs.
        val now = System.currentTimeMillis()
        // Recent fix from the tracking service (<= 2 min old).
        AttendantLocationTrackingService.lastFix
            ?.takeIf { now - it.atMs <= LIVE_FIX_MAX_AGE_MS }
            ?.let { return it }
        // One best-effort last-location read, freshness-gated.
        return try {
            // Without fine location permission no device read is attempted. The lastFix path above
            // checks no permission, because it only reads a value the service already holds.
            if (ContextCompat.checkSelfPermission(
                    appContext, Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) return null
            // Capped at 1.5 seconds so openRound is not held up by the location provider. A
            // timeout gives null, and the round opens without coordinates.
            val loc: Location? = withTimeoutOrNull(1500L) { deviceLastLocation() }
            if (loc == null) {
                null
            } else {
                // Age is measured on the elapsed-realtime clock, the same clock
                // Location.elapsedRealtimeNanos uses. Clamping at zero stops a fix stamped
                // slightly ahead from getting a negative age.
                val ageMs = ((SystemClock.elapsedRealtimeNanos() -
                    loc.elapsedRealtimeNanos) / 1_000_000L).coerceAtLeast(0L)
                // Same two-minute limit as LIVE_FIX_MAX_AGE_MS. Example: a fix 90,000 ms old
                // passes with atMs = now - 90,000, while one 130,000 ms old gives null.
                if (ageMs > 120_000L) {
                    null
                } else {
                    // accuracyM stays null when the provider reported no accuracy.
                    GeoFix(
                        lat = loc.latitude,
                        lng = loc.longitude,
                        accuracyM = if (loc.hasAccuracy()) loc.accuracy else null,
                        atMs = now - ageMs,
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception here means the round opens without a location instead of failing.
            null
        }
    }

    /**
     * Captures the credentials now. The Firebase token callback may arrive later, and registration
     * then uses these captured values.
     */
    private fun registerFcmToken() {
        val id = attendantId ?: return
        val token = authToken ?: return
        // Only a success listener is attached, so a failed FCM token fetch registers nothing.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { fcmToken ->
            viewModelScope.launch {
                try {
                    registerFcmToken(id, token, fcmToken)
                } catch (e: Exception) {
                    // Registration is retried on the next session restore.
                }
            }
        }
    }

    /**
     * Called by SessionRestoreCollector on the first emission and whenever a different session key
     * arrives.
     */
    private suspend fun restoreSession() {
        val t = sessionManager.getAttendantToken()
        val i = sessionManager.getAttendantId()

        // A missing or blank token or id means there is no session to restore, so the login screen
        // is shown instead.
        if (t.isNullOrBlank() || i.isNullOrBlank()) {
            showLoginScreen()
            return
        }

        attendantId = i
        authToken = t
        // Marks kept at a forced logout of this account go out now.
        syncNow()
        // Revive tracking for the persisted active round, if any.
        AttendantLocationTrackingService.resumeIfActive(appContext)
        // loadOpenRounds and the calls after it read the fields set just above, so they must stay
        // after those assignments.
        loadOpenRounds()
        registerFcmToken()
        checkUnseenNotifications()
    }

    /**
     * Without an owner key nothing is written. A stored snapshot from another owner is not used as
     * prev, so its data never carries into this account's cache.
     */
    private suspend fun saveScreenCache(state: AttendantScreenState) {
        val owner = sessionManager.attendantOwnerKey() ?: return
        val prev = ScreenCache.load(appContext, ATTENDANT_CACHE, AttendantScreenCacheData::class.java)
            ?.takeIf { it.owner == owner }
        // The tracked round decides whether an earlier checklist is kept when the list is
        // refreshed.
        val activeInstance = AttendantLocationTrackingService.activeRoundInstanceId(appContext)
        // Example: on a list refresh while round instance R is still tracked, a cached checklist
        // for R is kept; once tracking has stopped it is dropped.
        val data = when (state) {
            is AttendantScreenState.OpenRoundsList -> AttendantScreenCacheData(
                owner = owner,
                attendantName = state.attendantName,
                rounds = state.rounds,
                // checklist cache survives list refreshes only for the active round
                checklist = prev?.checklist?.takeIf { activeInstance != null && it.roundInstanceId == activeInstance },
            )
            is AttendantScreenState.RoundAttendance -> AttendantScreenCacheData(
                owner = owner,
                attendantName = prev?.attendantName,
                rounds = prev?.rounds,
                // Cleared once the checklist is closed so a closed round is never resumed from cache.
                checklist = if (state.checklistClosed) null else AttendantChecklistCache(
                    roundId = state.roundId,
                    roundInstanceId = state.roundInstanceId,
                    type = state.type,
                    alias = state.alias,
                    roster = state.roster,
                    driverName = state.driverName,
                    vehicleLabel = state.vehicleLabel,
                    routeOrdered = state.routeOrdered,
                    schoolFence = state.schoolFence,
                ),
            )
            else -> return
        }
        // Replaces the whole snapshot. An attendance save carries forward the previous name and
        // rounds so that the list can still be shown offline.
        ScreenCache.save(appContext, ATTENDANT_CACHE, data)
    }

    /**
     * Startup fallback when the server is unreachable. It prefers the cached checklist, then the
     * cached list, and otherwise shows Offline.
     */
    private suspend fun showCachedOrOffline() {
        // A null owner key makes the cache unusable, because the takeIf below then rejects every
        // snapshot.
        val owner = sessionManager.attendantOwnerKey()
        val cached = ScreenCache
            .load(appContext, ATTENDANT_CACHE, AttendantScreenCacheData::class.java)
            ?.takeIf { owner != null && it.owner == owner }
        val activeInstance = AttendantLocationTrackingService.activeRoundInstanceId(appContext)
        val c = cached?.checklist
        // All required fields must be present, and the checklist must belong to the round the
        // tracking service still follows. Example: cached instance R with active instance R
        // restores the checklist; an active value of null falls through to the list.
        if (c?.roundId != null && c.roundInstanceId != null && c.type != null && c.roster != null &&
            c.roundInstanceId == activeInstance
        ) {
            // Restore the cached attendance round while it is still the active tracked round.
            _state.value = AttendantScreenState.RoundAttendance(
                roundId = c.roundId,
                roundInstanceId = c.roundInstanceId,
                type = c.type,
                alias = c.alias,
                checklistClosed = false,
                roster = c.roster,
                driverName = c.driverName,
                vehicleLabel = c.vehicleLabel,
                routeOrdered = c.routeOrdered,
                schoolFence = c.schoolFence,
            )
            // Sent as a notice through the error channel so the attendant knows that marks made
            // now are queued.
            _errorMessage.value = "لا يوجد اتصال — يُعرض آخر كشف محفوظ، وتُرفع التعديلات عند عودة الإنترنت"
        } else {
            val rounds = cached?.rounds
            if (rounds != null) {
                _state.value = AttendantScreenState.OpenRoundsList(
                    attendantName = cached.attendantName,
                    rounds = rounds,
                )
                _errorMessage.value = "لا يوجد اتصال — تُعرض آخر قائمة محفوظة"
            } else {
                // No usable snapshot, so the Offline state is shown.
                _state.value = AttendantScreenState.Offline
            }
        }
    }

    /**
     * Builds the NeedsLogin state. School name and logo are fetched if possible, and the last
     * username prefills the form.
     */
    private suspend fun showLoginScreen() {
        val serverUrl = sessionManager.getServerUrl()
        // معلومات المدرسة اختيارية؛ عند الفشل يبقى ما لم يُجلب فارغاً
        var schoolName: String? = null
        var logoUrl: String? = null
        // When no server URL is configured, the school info call is skipped and both values stay
        // null.
        if (!serverUrl.isNullOrBlank()) {
            try {
                val info = api.getSchoolInfo(serverUrl, SchoolInfoRequest())
                schoolName = info.schoolName
                logoUrl = info.logoUrl
            } catch (e: Exception) {
                // تُعرض شاشة الدخول بدون اسم المدرسة أو شعارها
            }
        }
        // Stored by login through saveAttendantLastUsername.
        val last = sessionManager.getAttendantLastUsername()
        _state.value = AttendantScreenState.NeedsLogin(schoolName, logoUrl, last)
    }

    /** يحوّل رمز خطأ الخادم إلى رسالة للمرافقة */
    private fun specialErrorText(code: String?): String = when (code) {
        "students_not_back" -> "هناك طلاب نزلوا ولم يعودوا إلى الباص — سجّلي \"غادر\" أو \"خرج من الرحلة\" لكل منهم"
        "roster_incomplete" -> "هناك طلاب لم ي\u064fسج\u064e\u0651لوا بعد في هذه المرحلة"
        "special_trip_taken" -> "استلمت هذه الرحلة\u064e مرافقتان بالفعل"
        "special_trip_not_open" -> "الرحلة غير جارية (لم يبدأها السائق أو انتهت)"
        "status_changed" -> "غيّرت المرافقة الأخرى حالة هذا الطالب للتو — راجعي الحالة الظاهرة"
        "invalid_status" -> "هذا الخيار غير مسموح في هذه النقطة"
        "stop_not_opened", "stop_already_closed", "stop_not_current" ->
            "تغيّرت النقطة (غالبا\u064b من جوال المرافقة الأخرى) — حدّثي الشاشة"
        else -> "تعذر تنفيذ العملية، حاولي مجددا\u064b"
    }

    /** يبني طلب الرحلة الخاصة مع هوية المرافقة ورمزها المحفوظين */
    private fun specialRequest(
        action: String,
        specialTripId: String? = null,
        stopId: Int? = null,
        studentId: Int? = null,
        status: String? = null,
    ) = AttendantSpecialRequest(
        action,
        attendantId ?: "",
        authToken ?: "",
        specialTripId,
        stopId,
        studentId,
        status,
    )

    /**
     * Tries to upload the queued marks now. When drain returns false, the rest is handed to
     * AttendantSyncWorker.
     */
    private fun syncNow() {
        viewModelScope.launch {
            // إن لم تكتمل المزامنة الآن تُجدوَل في الخلفية
            if (!actionSync.drain()) AttendantSyncWorker.enqueueDrain(appContext)
        }
    }

    /**
     * Clears the notice at once rather than waiting for the state collector, then reloads the list
     * with the busy flag shown.
     */
    fun backToRoundsList() {
        _geoNotice.value = null
        loadOpenRounds()
    }

    // -----------------------------------------------------------------------
    // Roster actions
    // -----------------------------------------------------------------------

    /**
     * Boards a student who is not on the round's roster, identified by QR code or NFC uid.
     * [onResult] receives the message to show to the attendant.
     */
    fun boardUnscheduledStudent(qrCode: String?, onResult: (String) -> Unit, nfcUid: String? = null) {
        // Needs an attendance screen and both credentials; without them onResult is never called.
        val current = _state.value as? AttendantScreenState.RoundAttendance ?: return
        val attId = attendantId ?: return
        val tok = authToken ?: return
        viewModelScope.launch {
            try {
                val url = sessionManager.getServerUrl() ?: return@launch
                val response = api.attendantBoardUnscheduledStudent(
                    url,
                    BoardUnscheduledStudentRequest(
                        attendantId = attId,
                        token = tok,
                        roundInstanceId = current.roundInstanceId,
                        qrCode = qrCode,
                        nfcUid = nfcUid,
                    ),
                )
                // ok, studentId and studentName must all be present. If any one is missing, the
                // error code picks the message and unknown codes get the generic text.
                if (!response.ok || response.studentId == null || response.studentName == null) {
                    onResult(
                        when (response.error) {
                            "qr_not_found" -> "\u0627\u0644\u0631\u0645\u0632 \u063a\u064a\u0631 \u0645\u0639\u0631\u0648\u0641 \u2014 \u0644\u064a\u0633 \u0637\u0627\u0644\u0628\u064b\u0627 \u0645\u0633\u062c\u064e\u0651\u0644\u064b\u0627 \u0641\u064a \u0647\u0630\u0647 \u0627\u0644\u0645\u062f\u0631\u0633\u0629"
                            "round_ended" -> "\u0627\u0644\u0633\u0627\u0626\u0642 \u0623\u0646\u0647\u0649 \u0627\u0644\u062c\u0648\u0644\u0629 \u2014 \u0644\u0627 \u064a\u0645\u0643\u0646 \u0627\u0644\u062a\u0639\u062f\u064a\u0644 \u0628\u0639\u062f \u0627\u0644\u0622\u0646"
                            "round_taken" -> "\u0647\u0630\u0647 \u0627\u0644\u062c\u0648\u0644\u0629 \u062a\u0627\u0628\u0639\u0629 \u0644\u0645\u0631\u0627\u0641\u0642\u0629 \u0623\u062e\u0631\u0649"
                            "nfc_not_found" -> "\u0628\u0637\u0627\u0642\u0629 \u063a\u064a\u0631 \u0645\u0633\u062c\u0651\u0644\u0629"
                            "round_not_found" -> "\u062a\u0639\u0630\u0631 \u062a\u062d\u062f\u064a\u062f \u0627\u0644\u062c\u0648\u0644\u0629"
                            else -> "\u062a\u0639\u0630\u0631 \u062a\u062d\u0645\u064a\u0644 \u0627\u0644\u0637\u0627\u0644\u0628\u060c \u062a\u0623\u0643\u062f\u064a \u0645\u0646 \u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a \u0648\u062d\u0627\u0648\u0644\u064a \u0645\u062c\u062f\u062f\u0627\u064b"
                        }
                    )
                    return@launch
                }
                // Re-read the state: the round may have changed while the request was running.
                val latest = (_state.value as? AttendantScreenState.RoundAttendance)
                    ?.takeIf { it.roundInstanceId == current.roundInstanceId } ?: return@launch
                // Prevents a student who is already listed from being added a second time.
                val alreadyOnRoster = latest.roster.any { it.studentId == response.studentId }
                if (alreadyOnRoster) {
                    // Student is already listed: only refresh the health info if the server sent any.
                    if (response.health != null) {
                        _state.value = latest.copy(
                            roster = latest.roster.map { student ->
                                if (student.studentId == response.studentId) {
                                    student.copy(health = response.health, healthAlert = response.healthAlert)
                                } else {
                                    student
                                }
                            }
                        )
                    }
                } else {
                    // Added as boarded with dropoff pending, so the student is covered by the
                    // dropoff marks later. No outbox row is written here; the change is the server
                    // call above plus local state.
                    val extraStudent = RosterStudent(
                        studentId = response.studentId,
                        studentName = response.studentName,
                        pickupStatus = "boarded",
                        dropoffStatus = "pending",
                        photoData = response.photoData,
                        qrCode = qrCode,
                        isUnscheduled = true,
                        nfcUid = nfcUid,
                        health = response.health,
                        healthAlert = response.healthAlert,
                    )
                    // Appended after the planned students.
                    _state.value = latest.copy(roster = latest.roster + extraStudent)
                }
                onResult(
                    "\u062a\u0645 \u062a\u062d\u0645\u064a\u0644 " + response.studentName +
                        " (\u0635\u0639\u0648\u062f \u0627\u0633\u062a\u062b\u0646\u0627\u0626\u064a \u2014 \u062a\u0645 \u062a\u0628\u0644\u064a\u063a \u0627\u0644\u0625\u062f\u0627\u0631\u0629 \u0648\u0648\u0644\u064a \u0627\u0644\u0623\u0645\u0631)"
                )
            } catch (e: Exception) {
                // The exception message is included in the text shown.
                onResult("\u062a\u0639\u0630\u0631 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u062e\u0627\u062f\u0645: " + e.message)
            }
        }
    }

    /**
     * Closes the logout dialog. The polling loop in logout sees null and stops, and no session is
     * ended.
     */
    fun cancelLogout() {
        _logoutCheck.value = null
    }

    /**
     * Asks the server to clear, then reloads whatever list the server now returns.
     */
    fun clearAllNotifications() {
        val id = attendantId ?: return
        val token = authToken ?: return
        viewModelScope.launch {
            try {
                val url = sessionManager.getServerUrl() ?: return@launch
                api.attendantClearNotifications(
                    url,
                    AttendantClearNotificationsRequest(attendantId = id, token = token),
                )
            } catch (e: Exception) {
                // A failed clear still reloads the list below.
            }
            // loadNotifications also resets the badge and stores the newest entry as last seen.
            loadNotifications()
        }
    }

    fun clearError() {
        _errorMessage.value = null
    }

    fun clearGeoNotice() {
        _geoNotice.value = null
    }

    /**
     * Order of steps: refuse while marks are still queued, flush the tracked locations, then ask
     * the server to close.
     */
    fun closeChecklist() {
        val current = _state.value as? AttendantScreenState.RoundAttendance ?: return
        val id = attendantId
        val token = authToken
        if (id == null || token == null) return
        viewModelScope.launch {
            // Closing is refused while offline actions are still waiting to be uploaded.
            val pending = pendingActionDao.count(sessionManager.attendantOwnerKey() ?: "")
            if (pending > 0) {
                // Starts an upload so that a retry a little later can succeed.
                syncNow()
                _errorMessage.value = "هناك تحديثات لا تزال تُرفع إلى الخادم — يرجى الانتظار قليلًا والمحاولة مرة أخرى"
                return@launch
            }
            // Busy is set only after the pending check, so a refusal never shows the busy
            // indicator.
            _isBusy.value = true
            try {
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                // The flush gets at most 10 seconds and its FlushResult is ignored. The close
                // request is sent whether or not the flush finished.
                withTimeoutOrNull(10000L) {
                    flushRoundChecklist(current)
                }
                val response = api.closeChecklist(serverUrl, CloseChecklistRequest(
                    attendantId    = id,
                    token          = token,
                    roundInstanceId = current.roundInstanceId,
                ))
                // Tracking stops only if this round is still the one being tracked.
                if (response.ok) {
                    AttendantLocationTrackingService.stopIfCurrent(
                        appContext,
                        AttendantLocationTrackingService.TrackTarget.round(current.roundInstanceId),
                    )
                    val missingStudentsCount = response.missingStudentsCount
                    // A positive count still closes the checklist but shows a warning with that
                    // number; zero shows nothing.
                    if (missingStudentsCount > 0) {
                        _errorMessage.value = "تم إغلاق الكشف — تنبيه: $missingStudentsCount طالب صعد ولم يُسجَّل نزوله"
                    }
                    // Returning to the list also clears geoNotice through the init collector.
                    loadOpenRounds()
                } else {
                    // Known codes map to their own messages; any other code gets the generic close
                    // failure.
                    _errorMessage.value = when (response.error) {
                        "roster_incomplete" -> "هناك طلاب لم يُسجَّل صعودهم بعد — يرجى إتمام القائمة أولًا"
                        "round_taken" -> "هذه الجولة تابعة لمرافقة أخرى"
                        else -> "تعذر إغلاق الكشف"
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
     * Closes the current special-trip stop, then reopens the trip to show whatever stop the server
     * returns next.
     */
    fun closeSpecialStop() {
        val current = _state.value as? AttendantScreenState.SpecialStop ?: return
        viewModelScope.launch {
            _isBusy.value = true
            try {
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                val request = specialRequest(
                    "closeSpecialTripStopChecklist",
                    stopId = current.data.stopId,
                )
                val response = api.specialTripAction(serverUrl, request)
                if (!response.ok) {
                    // students_not_back gets its own message that includes response.count; every
                    // other code goes through specialErrorText.
                    _errorMessage.value = if (response.error == "students_not_back")
                        "هناك ${response.count} طالب نزلوا ولم يعودوا إلى الباص — سجّلي \"غادر\" أو \"خرج من الرحلة\" لكل منهم"
                    else specialErrorText(response.error)
                    return@launch
                }
                // Without a trip id, the closed stop stays on screen.
                val specialTripId = current.data.specialTripId ?: return@launch
                // openSpecialTrip runs in its own coroutine and sets and clears _isBusy itself.
                openSpecialTrip(specialTripId)
            } catch (e: Exception) {
                _errorMessage.value = "تعذر الاتصال بالخادم: ${e.message}"
            } finally {
                _isBusy.value = false
            }
        }
    }

    /**
     * Records the round instance and the time. dropoffOutsideDistance honours the confirmation
     * only for the same round, and releaseRound clears it.
     */
    fun confirmOutsideDropoff() {
        val attendanceState = _state.value as? AttendantScreenState.RoundAttendance ?: return
        outsideDropoffConfirmed = Pair(attendanceState.roundInstanceId, System.currentTimeMillis())
    }

    /**
     * Deletes, then reloads. A failed delete is silent, and the reload shows the server's list
     * either way.
     */
    fun deleteNotification(notificationId: Int) {
        val attendantId = this.attendantId ?: return
        val authToken = this.authToken ?: return
        viewModelScope.launch {
            try {
                val url = sessionManager.getServerUrl() ?: return@launch
                api.attendantDeleteNotification(url, AttendantDeleteNotificationRequest(attendantId = attendantId, token = authToken, notificationId = notificationId))
            } catch (_: Exception) {
            }
            loadNotifications()
        }
    }

    /**
     * Exact match against the roster's qrCode; returns false outside an attendance screen.
     */
    fun isQrOnCurrentRoster(qrCode: String): Boolean {
        val current = _state.value as? AttendantScreenState.RoundAttendance ?: return false
        return current.roster.any { it.qrCode == qrCode }
    }

    /**
     * The dropoff phase needs a non-empty roster with no pickup still pending, so an empty roster
     * is never in the dropoff phase.
     */
    fun isDropoffPhase(): Boolean {
        val current = _state.value as? AttendantScreenState.RoundAttendance ?: return false
        return current.roster.isNotEmpty() && current.roster.none { it.pickupStatus == "pending" }
    }

    /**
     * A null nfcUid unlinks the card. The student name is read before the request so the result
     * text names the student even if the roster changes meanwhile.
     */
    fun linkNfc(studentId: String, nfcUid: String?, onResult: (String) -> Unit) {
        val current = _state.value as? AttendantScreenState.RoundAttendance ?: return
        val aid = attendantId ?: return
        val auth = authToken ?: return
        // A studentId that is not on the roster gives an empty name in the result text.
        val studentName = current.roster.firstOrNull { it.studentId == studentId }?.studentName
            .orEmpty()
        viewModelScope.launch {
            try {
                val url = sessionManager.getServerUrl() ?: return@launch
                val resp = api.attendantLinkNfc(
                    url,
                    LinkNfcRequest(
                        attendantId = aid,
                        token = auth,
                        roundInstanceId = current.roundInstanceId,
                        studentId = studentId,
                        nfcUid = nfcUid
                    )
                )
                if (resp.ok) {
                    // Re-read the (possibly changed) current state so we don't clobber a newer roster.
                    val latest = _state.value as? AttendantScreenState.RoundAttendance
                    // The roster change is applied only to the same round instance, but onResult
                    // is called either way.
                    if (latest != null && latest.roundInstanceId == current.roundInstanceId) {
                        val newRoster = latest.roster.map { s ->
                            when {
                                // Uses the uid the server returns, not the one sent. Example: if A
                                // holds X and X is linked to B, B gets X and A's uid is cleared.
                                s.studentId == studentId -> s.copy(nfcUid = resp.nfcUid)
                                // a moved UID frees the previous holder — clear their badge locally
                                resp.nfcUid != null && s.nfcUid == resp.nfcUid -> s.copy(nfcUid = null)
                                else -> s
                            }
                        }
                        _state.value = latest.copy(roster = newRoster)
                    }
                    onResult(
                        if (nfcUid == null) "تم فك ربط بطاقة $studentName"
                        else "تم ربط البطاقة بـ$studentName"
                    )
                } else {
                    // nfc_in_use names the other student when the server sent a name; other codes
                    // map to fixed texts.
                    val msg = when (resp.error) {
                        "nfc_in_use" -> "البطاقة مرتبطة بالطالب ${resp.otherStudentName ?: "آخر"} — تواصلي مع الإدارة لنقلها"
                        "invalid_uid" -> "رقم البطاقة غير صالح"
                        "round_taken" -> "هذه الجولة تابعة لمرافقة أخرى"
                        "not_in_this_round" -> "الطالب ليس من كشف هذه الجولة"
                        else -> "تعذّر ربط البطاقة — حاولي مرة أخرى"
                    }
                    onResult(msg)
                }
            } catch (e: IOException) {
                // An IOException is reported as a missing connection; any other failure falls to
                // the next catch.
                onResult("ربط البطاقة يحتاج اتصالاً بالإنترنت")
            } catch (e: Exception) {
                onResult("تعذّر ربط البطاقة — حاولي مرة أخرى")
            }
        }
    }

    /**
     * Returns null when not on an attendance screen or when the round has no school fence.
     * Otherwise the result comes from DropoffFenceLogic, given the live fix, the current time and
     * any confirmation made for this round.
     */
    fun dropoffOutsideDistance(checkMissedImWithdrawnCase: Boolean): Int? {
        val attendanceState = _state.value as? AttendantScreenState.RoundAttendance ?: return null
        val fence = attendanceState.schoolFence ?: return null
        // A confirmation only counts for the round it was given in.
        val confirmedAtMillis = outsideDropoffConfirmed?.takeIf { it.first == attendanceState.roundInstanceId }?.second
        return DropoffFenceLogic.INSTANCE.distanceToAsk(
            fence.lat,
            fence.lng,
            fence.radiusM,
            AttendantLocationTrackingService.lastFix,
            System.currentTimeMillis(),
            checkMissedImWithdrawnCase,
            confirmedAtMillis,
        )
    }

    /**
     * Ends the session with server revocation even if marks are still queued.
     */
    fun forceLogout() {
        _logoutCheck.value = null
        endSession(true)
    }

    /** Fetches the current notification list from the server and resets the badge. */
    fun loadNotifications() {
        // Needs both credentials; without them the list and the badge stay untouched.
        val id = attendantId ?: return
        val token = authToken ?: return
        viewModelScope.launch {
            try {
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                val resp = api.getAttendantNotifications(serverUrl, AttendantNotificationsRequest(attendantId = id, token = token))
                val list = resp.notifications ?: emptyList()
                _notifications.value = list
                _hasUnseenNotifications.value = false
                // The first entry is stored as last seen, matching how checkUnseenNotifications
                // reads the newest one. An empty list leaves the stored time unchanged.
                if (list.isNotEmpty()) sessionManager.setAttendantLastSeenNotifAt(list.first().createdAt)
            } catch (e: Exception) {
                // Unlike checkUnseenNotifications, a failure here is shown to the attendant.
                _errorMessage.value = "تعذر تحميل الإشعارات، تأكد من الإنترنت"
            }
        }
    }

    /** silent: a background refresh that shows no busy flag or error and keeps any other screen. */
    fun loadOpenRounds(silent: Boolean = false) {
        // Credentials are checked here and passed to runLoadOpenRounds, so the load uses the
        // values from the moment of the call.
        val id = attendantId ?: return
        val token = authToken ?: return
        viewModelScope.launch { runLoadOpenRounds(silent, id, token) }
    }

    /**
     * Reports in the background that a student's health details were viewed, with at most one
     * retry.
     */
    fun logHealthView(studentId: String) {
        val current = _state.value as? AttendantScreenState.RoundAttendance ?: return
        val id = attendantId ?: return
        val token = authToken ?: return
        viewModelScope.launch { runLogHealthView(id, token, current, studentId) }
    }

    fun login(username: String, password: String) {
        // Blank fields are refused before any network call.
        if (username.isBlank() || password.isBlank()) {
            _errorMessage.value = "الرجاء إدخال اسم المستخدم وكلمة المرور"
            return
        }
        viewModelScope.launch {
            _isBusy.value = true
            try {
                val serverUrl = sessionManager.getServerUrl()
                // Without a server URL nothing is requested and no message is shown; finally still
                // resets busy.
                if (serverUrl != null) {
                    val resp = api.attendantLogin(serverUrl, AttendantLoginRequest(username = username, password = password))
                    // Success needs both a token and an attendantId; otherwise resp.error picks
                    // the message.
                    if (resp.token != null && resp.attendantId != null) {
                        // Persisted first so that a later restoreSession finds this session.
                        sessionManager.saveAttendantLogin(resp.token, resp.attendantId, resp.name)
                        sessionManager.saveAttendantLastUsername(username)
                        attendantId = resp.attendantId
                        authToken = resp.token
                        // The same follow-up steps as restoreSession, without syncNow and without
                        // resuming tracking.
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

    /**
     * Logout waits for queued marks. With none it logs out at once; otherwise it drains for up to
     * 15 seconds with a live count, and then the user decides.
     */
    fun logout() {
        // Don't start another check while one is still syncing
        if (_logoutCheck.value?.syncing == true) return
        viewModelScope.launch {
            // Count pending actions stored under this attendant's owner key
            val pending = pendingActionDao.count(sessionManager.attendantOwnerKey() ?: "")
            if (pending <= 0) {
                endSession(true)
                return@launch
            }
            // syncing true also makes the guard at the top ignore repeated logout taps.
            _logoutCheck.value = LogoutCheck(pending, true)
            // Start the upload the wait below is for.
            launch { drainActionsForLogout() }
            // Give the pending actions up to 15 seconds to sync
            withTimeoutOrNull(15_000L) {
                // Polls once a second, and cancelLogout setting null ends the loop early. Example:
                // with 3 pending, if the drain finishes before the second poll, remaining is 0,
                // the loop breaks and logout goes ahead.
                while (_logoutCheck.value != null) {
                    val remaining = pendingActionDao.count(sessionManager.attendantOwnerKey() ?: "")
                    if (remaining <= 0) break
                    _logoutCheck.value = LogoutCheck(remaining, true)
                    kotlinx.coroutines.delay(1_000L)
                }
            }
            // Counted again after the loop, because the timeout may have cut the last poll short.
            val remaining = pendingActionDao.count(sessionManager.attendantOwnerKey() ?: "")
            // The dialog was dismissed meanwhile
            if (_logoutCheck.value == null) return@launch
            if (remaining > 0) {
                // Stop syncing and let the user decide
                _logoutCheck.value = LogoutCheck(remaining, false)
                return@launch
            }
            _logoutCheck.value = null
            endSession(true)
        }
    }

    /** Looks up a scanned NFC card on the server and reports the outcome through [onResult]. */
    fun lookupNfc(uid: String, onResult: (NfcLookupResult) -> Unit) {
        // Needs an attendance screen and both credentials; without them onResult is never called.
        val attendance = _state.value as? AttendantScreenState.RoundAttendance ?: return
        val aid = attendantId ?: return
        val tok = authToken ?: return
        viewModelScope.launch {
            try {
                val url = sessionManager.getServerUrl() ?: return@launch
                val body = api.attendantLookupNfc(
                    url,
                    LookupNfcRequest(
                        attendantId = aid,
                        token = tok,
                        roundInstanceId = attendance.roundInstanceId,
                        nfcUid = uid,
                    ),
                )
                onResult(
                    when {
                        // The branches are checked in order: a known student outside this round
                        // gives OtherRound, and a known student inside it gives a message instead.
                        body.ok && body.studentName != null && !body.inThisRound -> NfcLookupResult.OtherRound(body.studentName)
                        body.ok && body.studentName != null ->
                            NfcLookupResult.Message("${body.studentName} من هذه الجولة — افتحي الكشف من جديد لتحديثه")
                        // nfc_not_found and invalid_uid share one message. unauthorized gets its
                        // own text but does not end the session here.
                        body.error == "nfc_not_found" || body.error == "invalid_uid" -> NfcLookupResult.Message("بطاقة غير مسجّلة")
                        body.error == "unauthorized" -> NfcLookupResult.Message("انتهت الجلسة — سجّلي الدخول من جديد")
                        else -> NfcLookupResult.Message("تعذّر التحقق من البطاقة")
                    },
                )
            } catch (e: IOException) {
                onResult(NfcLookupResult.Message("تعذّر التحقق من البطاقة بدون إنترنت"))
            } catch (e: Exception) {
                onResult(NfcLookupResult.Message("تعذّر التحقق من البطاقة"))
            }
        }
    }

    /**
     * Refused, with the pickupPhaseOpen message, while any pickup is still pending.
     */
    fun markAllDroppedOff() {
        val attendance = _state.value as? AttendantScreenState.RoundAttendance ?: return
        if (pickupPhaseOpen(attendance)) return
        // One MARK_ALL row through the outbox covers every boarded student not yet dropped off.
        viewModelScope.launch { markAllDroppedOff(attendance) }
    }

    /** Marks every student at the current special-trip stop as present. */
    fun markAllSpecial() {
        // The trip is reloaded whether the call succeeds or fails; on failure the error is set
        // first.
        val specialStop = _state.value as? AttendantScreenState.SpecialStop ?: return
        viewModelScope.launch {
            _isBusy.value = true
            try {
                val url = sessionManager.getServerUrl() ?: return@launch
                val body = api.specialTripAction(
                    url,
                    specialRequest(
                        action = "markAllPresentSpecialTripStop",
                        stopId = specialStop.data.stopId,
                    ),
                )
                if (!body.ok) {
                    _errorMessage.value = specialErrorText(body.error)
                }
                // A missing trip id skips the reload.
                openSpecialTrip(specialStop.data.specialTripId ?: return@launch)
            } catch (e: Exception) {
                _errorMessage.value = "تعذر الاتصال بالخادم: ${e.message}"
            } finally {
                _isBusy.value = false
            }
        }
    }

    /** Marks a student scanned by NFC as boarded, or as dropped off when [isDropoff] is set; returns a message for the attendant. */
    fun markByNfc(student: RosterStudent, isDropoff: Boolean): String {
        // Returns the message at once. The mark itself goes through setPickupStatus or
        // setDropoffStatus, which update the state and queue the action.
        return if (!isDropoff) {
            // A student who is already boarded, or already dropped off, is not boarded again.
            if (student.pickupStatus == "boarded" || student.dropoffStatus == "dropped_off") {
                "مسجّل مسبقاً: ${student.studentName}"
            } else {
                setPickupStatus(student.studentId, "boarded")
                "تم تسجيل صعود: ${student.studentName}"
            }
        } else {
            // Dropoff needs a student who is boarded and not yet dropped off. setDropoffStatus
            // still runs its own pickup-phase check.
            if (student.dropoffStatus == "dropped_off") {
                "مسجّل مسبقاً: ${student.studentName}"
            } else if (student.pickupStatus != "boarded") {
                "${student.studentName} لم يكن مسجَّلًا كصاعد"
            } else {
                setDropoffStatus(student.studentId)
                "تم تسجيل نزول: ${student.studentName}"
            }
        }
    }

    /**
     * null means no attendance screen is shown; any other return value is the message to display.
     */
    fun markBoardedByScannedQr(qrCode: String): String? {
        val attendance = _state.value as? AttendantScreenState.RoundAttendance ?: return null
        val student = attendance.roster.firstOrNull { it.qrCode == qrCode }
            ?: return "الرمز غير موجود بهذه الجولة"
        // Dropped off is checked before boarded, because a dropped-off student is also boarded.
        if (student.dropoffStatus == "dropped_off") return "${student.studentName} نزل من الباص أصلاً"
        if (student.pickupStatus == "boarded") return "${student.studentName} مسجّل صاعد أصلاً"
        setPickupStatus(student.studentId, "boarded")
        return "تم تسجيل صعود: ${student.studentName}"
    }

    /**
     * Checks the pickup phase itself and returns that text, instead of using pickupPhaseOpen, so a
     * scan sets no error banner.
     */
    fun markDroppedOffByScannedQr(qrCode: String): String? {
        val current = _state.value as? AttendantScreenState.RoundAttendance ?: return null
        val student = current.roster.firstOrNull { it.qrCode == qrCode }
            ?: return "الرمز غير موجود بهذه الجولة"
        // لا يُسجَّل نزول طالب لم يُسجَّل له صعود أولاً،
        // ولا يُسجَّل نزول أي طالب ما دام في الكشف طالب بلا صعود أو غياب.
        val pending = current.roster.count { it.pickupStatus == "pending" }
        // Example: with 2 of 8 still pending, this returns a message naming 2 and records nothing.
        if (pending > 0) {
            return "يجب تسجيل صعود أو غياب $pending طالب أولاً، ثم يصبح النزول متاحاً"
        }
        if (student.dropoffStatus == "dropped_off") return "${student.studentName} نزل أصلاً"
        if (student.pickupStatus != "boarded")
            return "${student.studentName} لم يكن مسجَّلًا كصاعد"

        setDropoffStatus(student.studentId)
        return "تم تسجيل نزول: ${student.studentName}"
    }

    /**
     * Swaps the student with the one delta places away; the change is local until saveRosterOrder
     * sends it. Example: in [A, B, C], moving B by -1 gives [B, A, C], and moving C by +1 is out
     * of range and does nothing.
     */
    fun moveRosterStudent(studentId: String, delta: Int) {
        val current = _state.value as? AttendantScreenState.RoundAttendance ?: return
        val from = current.roster.indexOfFirst { it.studentId == studentId }
        val to = from + delta
        // from is -1 for an unknown id, and both ends are range-checked before the list is
        // touched.
        if (from < 0 || to < 0 || to >= current.roster.size) return
        val roster = current.roster.toMutableList()
        val item = roster[from]
        roster[from] = roster[to]
        roster[to] = item
        _state.value = current.copy(roster = roster)
    }

    /**
     * Opens a round instance on the server, with a location fix if one is available, then shows
     * its checklist and starts tracking.
     */
    fun openRound(roundId: String) {
        val id = attendantId
        val token = authToken
        if (id == null || token == null) return
        
        viewModelScope.launch {
            _isBusy.value = true
            try {
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                // موقع المرافق وقت الفتح؛ قد يكون null فتُفتح الجولة بلا موقع.
                val openLoc = recentFixOrNull()
                val resp = api.openRoundInstance(
                    serverUrl,
                    OpenRoundInstanceRequest(
                        attendantId = id, token = token, roundId = roundId,
                        latitude = openLoc?.lat, longitude = openLoc?.lng,
                        accuracyM = openLoc?.accuracyM
                    )
                )

                // roundInstanceId, type and roster must all be present for the checklist to be
                // shown.
                if (resp.roundInstanceId != null && resp.type != null && resp.roster != null) {
                    // اسم السائق والمركبة من قائمة الجولات المفتوحة المعروضة حالياً.
                    val openLabel = (_state.value as? AttendantScreenState.OpenRoundsList)
                        ?.rounds?.firstOrNull { it.roundId == roundId }
                    _state.value = AttendantScreenState.RoundAttendance(
                        roundId = roundId,
                        roundInstanceId = resp.roundInstanceId,
                        type = resp.type,
                        alias = resp.alias,
                        checklistClosed = resp.checklistClosed,
                        roster = resp.roster,
                        driverName = openLabel?.driverName,
                        vehicleLabel = openLabel?.vehicleLabel,
                        routeOrdered = resp.routeOrdered,
                        schoolFence = resp.schoolFence
                    )
                    // ظهور رسالة جغرافية غير مانعة عند كون هاتف المرافق خارج النطاق المدرسي
                    _geoNotice.value = resp.geo?.takeIf { it.outside }?.message?.takeIf { s -> s.isNotBlank() }
                    
                    // بدء تتبع موقع المرافق في الخلفية ما دام كشف الحضور غير مقفل.
                    if (!resp.checklistClosed) {
                        // A round returned with its checklist already closed is shown but not
                        // tracked.
                        AttendantLocationTrackingService.start(appContext, resp.roundInstanceId)
                    }
                } else if (resp.error == "unauthorized") {
                    // unauthorized ends the session without revoking on the server.
                    endSession(false)
                } else {
                    // Known codes map to their own messages; any other code gets the generic open
                    // failure.
                    _errorMessage.value = when (resp.error) {
                        "round_not_open" -> "الجولة انتهت أو لم يبدأها السائق بعد"
                        "round_taken" -> "هذه الجولة استلمتها مرافقة أخرى اليوم"
                        "attendant_busy" -> "لديك جولة أخرى مفتوحة — أنهيها أولًا قبل الدخول لجولة ثانية"
                        else -> "تعذر فتح الجولة"
                    }
                }
            } catch (e: Exception) {
                _errorMessage.value = "تعذر الاتصال بالخادم: ${e.message}"
            } finally {
                _isBusy.value = false
            }
        }
    }

    /** True when every student has boarded and the scanned one is boarded but not yet dropped off. */
    fun qrWouldRecordDropoff(qrCode: String): Boolean {
        // Uses the same conditions markDroppedOffByScannedQr needs before it records, so the UI
        // can tell in advance whether a scan would record a dropoff. Returns false outside an
        // attendance screen and for an unknown code.
        val attendance = _state.value as? AttendantScreenState.RoundAttendance      ?: return false
        val student = attendance.roster.find { it.qrCode == qrCode } ?: return false
        val boardingPending = attendance.roster.any { it.pickupStatus == "pending" }
        return !boardingPending && student.dropoffStatus != "dropped_off" &&
            student.pickupStatus == "boarded"
    }

    /**
     * Loads the current stop of a special trip; it also serves as the reload after stop actions.
     */
    fun openSpecialTrip(specialTripId: String) {
        if (attendantId == null || authToken == null) return
        viewModelScope.launch {
            _isBusy.value = true
            try {
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                val response = api.openSpecialTripStop(
                    serverUrl,
                    specialRequest("openSpecialTripStopChecklist", specialTripId)
                )
                // Every error is handled before the state changes, so the previous screen stays in
                // place on an error.
                if (response.error != null) {
                    if (response.error == "unauthorized") {
                        // unauthorized ends the session without server revocation.
                        endSession(false)
                        return@launch
                    }
                    // All stops are closed: this trip's tracking ends, a notice is shown and the
                    // list reloads.
                    if (response.error == "all_stops_already_closed") {
                        finishSpecialTracking(specialTripId)
                        _errorMessage.value =
                            "اكتمل كشف الرحلة — يستطيع السائق إنهاء الرحلة"
                        loadOpenRounds()
                        return@launch
                    }
                    // For these codes this trip's tracking ends as well; other codes leave
                    // tracking running.
                    if (
                        response.error == "special_trip_not_open" ||
                        response.error == "special_trip_taken" ||
                        response.error == "not_found"
                    ) {
                        finishSpecialTracking(specialTripId)
                    }
                    // Reached for every error except unauthorized and all_stops_already_closed,
                    // which both returned above.
                    _errorMessage.value = specialErrorText(response.error)
                    loadOpenRounds()
                    return@launch
                }
                _state.value = AttendantScreenState.SpecialStop(response)
                // Prefers the server's trip id when it is non-blank.
                val tripId = response.specialTripId?.takeIf { it.isNotBlank() } ?: specialTripId
                // Starts tracking only if a different trip, or no trip, is tracked. A failure to
                // start is ignored and the stop stays on screen.
                if (AttendantLocationTrackingService.activeSpecialTripId(appContext) != tripId) {
                    try {
                        AttendantLocationTrackingService.startSpecialTrip(appContext, tripId)
                    } catch (_: Exception) {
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
     * Gives the round back. Queued marks must be uploaded first; then the server releases the
     * round and tracking stops.
     */
    fun releaseRound() {
        val attendance = _state.value as? AttendantScreenState.RoundAttendance ?: return
        val aid = attendantId ?: return
        val tok = authToken ?: return
        viewModelScope.launch {
            val ownerKey = sessionManager.attendantOwnerKey().orEmpty()
            // لا نترك الكشف قبل تفريغ الإجراءات المعلّقة
            if (pendingActionDao.count(ownerKey) > 0) {
                // One drain attempt with its failures ignored, after which the count is checked
                // again.
                runCatching { actionSync.drain() }
                if (pendingActionDao.count(ownerKey) > 0) {
                    _errorMessage.value =
                        "هناك تحديثات لا تزال تُرفع إلى الخادم — يرجى الانتظار قليلًا والمحاولة مرة أخرى"
                    return@launch
                }
            }
            // As in closeChecklist, busy is set only after the pending check.
            _isBusy.value = true
            try {
                val base = sessionManager.getServerUrl() ?: return@launch
                val res = api.attendantReleaseRound(
                    base,
                    AttendantReleaseRoundRequest(
                        attendantId = aid,
                        token = tok,
                        roundInstanceId = attendance.roundInstanceId,
                    ),
                )
                when {
                    res.ok -> {
                        // Tracking stops if this round is still current. The outside-dropoff
                        // confirmation and notice are cleared because they belonged to this round.
                        AttendantLocationTrackingService.stopIfCurrent(
                            appContext,
                            AttendantLocationTrackingService.TrackTarget.round(attendance.roundInstanceId),
                        )
                        outsideDropoffConfirmed = null
                        _geoNotice.value = null
                        loadOpenRounds()
                    }
                    res.error == "unauthorized" -> endSession(false)
                    // Another attendant holds the round, so tracking stops here as well and the
                    // list is reloaded.
                    res.error == "round_taken" -> {
                        AttendantLocationTrackingService.stopIfCurrent(
                            appContext,
                            AttendantLocationTrackingService.TrackTarget.round(attendance.roundInstanceId),
                        )
                        _errorMessage.value = "هذه الجولة تابعة لمرافقة أخرى"
                        loadOpenRounds()
                    }
                    else -> _errorMessage.value = when (res.error) {
                        "not_found" -> "تعذر تحديد الجولة"
                        "round_ended" -> "السائق أنهى الجولة — لا يمكن ترك الكشف"
                        "has_marks" -> "لا يمكن ترك الكشف بعد تسجيل صعود أو نزول"
                        "checklist_closed" -> "الكشف مُغلق — لا يمكن تركه"
                        else -> "تعذر ترك الكشف، حاولي مرة أخرى"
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
     * Shows Loading first so that a failed load counts as startup and falls back to the cache
     * instead of an error.
     */
    fun retryConnection() {
        _state.value = AttendantScreenState.Loading
        loadOpenRounds()
    }

    /**
     * Passes the current roster to the two-argument rosterStudentByNfc; returns null outside an
     * attendance screen.
     */
    fun rosterStudentByNfc(uid: String): RosterStudent? =
        (_state.value as? AttendantScreenState.RoundAttendance)?.roster?.let { rosterStudentByNfc(it, uid) }

    /** رمز QR يطابق `qrCode` طالب في الكشف. */
    fun rosterStudentByQr(qrCode: String): RosterStudent? =
        (_state.value as? AttendantScreenState.RoundAttendance)?.roster?.firstOrNull { it.qrCode == qrCode }

    /**
     * Result type of lookupNfc. OtherRound carries the name of a student who is found but not in
     * this round; Message carries the text to show.
     */
    sealed interface NfcLookupResult {
        data class Message(val text: String) : NfcLookupResult
        data class OtherRound(val studentName: String) : NfcLookupResult
    }

    /**
     * Sends the roster order as currently displayed, including local moves made by
     * moveRosterStudent.
     */
    fun saveRosterOrder() {
        val aid = attendantId ?: return
        val token = authToken ?: return
        val attendance = _state.value as? AttendantScreenState.RoundAttendance ?: return
        viewModelScope.launch {
            _isBusy.value = true
            try {
                val base = sessionManager.getServerUrl() ?: return@launch
                // The order comes from the snapshot taken when the call was made.
                val response = api.setRoundRosterOrder(base, SetRoundRosterOrderRequest(
                    attendantId = aid,
                    token = token,
                    roundInstanceId = attendance.roundInstanceId,
                    orderedStudentIds = attendance.roster.map { it.studentId },
                ))
                // Only an error code produces a message; success is silent.
                response.error?.let {
                    _errorMessage.value = when (it) {
                        "round_taken" -> "هذه الجولة تابعة لمرافقة أخرى"
                        "route_locked" -> "الترتيب معتمد من الإدارة ولا يمكن تغييره"
                        else -> "تعذر حفظ الترتيب — حاول مرة أخرى"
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
     * Toggle student's dropped_off checklist for the dropoff round.
     * Ignored while the pickup phase is open.
     */
    fun setDropoffStatus(studentId: String) {
        // If the pickup phase is still open, pickupPhaseOpen shows the reason and nothing is
        // recorded.
        val attendance = _state.value as? AttendantScreenState.RoundAttendance ?: return
        if (pickupPhaseOpen(attendance)) return
        // Passes the snapshot read here; the private overload builds the new roster from it.
        viewModelScope.launch { setDropoffStatus(attendance, studentId) }
    }

    /**
     * Set a student's pickup checklist status.
     * Refused once the student has been dropped off.
     */
    fun setPickupStatus(studentId: String, status: String) {
        val attendance = _state.value as? AttendantScreenState.RoundAttendance ?: return
        val entry = attendance.roster.find { it.studentId == studentId } ?: return
        // Once a student is dropped off, the pickup status can no longer change.
        if (entry.dropoffStatus == "dropped_off") {
            _errorMessage.value = "الطالب نزل فعلًا — لا يمكن تغيير حالة الصعود بعد ذلك"
            return
        }
        viewModelScope.launch { setPickupStatus(attendance, studentId, status) }
    }

    /** Set the attendant's checklist status for one special-stop student. */
    fun setSpecialStatus(studentId: Int, status: String) {
        // Updates the screen first, then sends the change to the server.
        val current = _state.value as? AttendantScreenState.SpecialStop ?: return
        // Optimistic local update
        val updated = current.data.roster.map {
            if (it.studentId == studentId) it.copy(status = status) else it
        }
        _state.value = current.copy(data = current.data.copy(roster = updated))
        viewModelScope.launch {
            try {
                val base = sessionManager.getServerUrl() ?: return@launch
                val resp = api.specialTripAction(base, specialRequest(
                    "setSpecialTripChecklistStatus",
                    stopId = current.data.stopId, studentId = studentId, status = status,
                ))
                // On a rejection the error is shown and the trip is reloaded, so the server's
                // roster replaces the optimistic one.
                if (!resp.ok) {
                    _errorMessage.value = specialErrorText(resp.error)
                    // Reload to reconcile with server truth.
                    current.data.specialTripId?.let { openSpecialTrip(it) }
                }
            } catch (_: Exception) {
                // On a network failure, the roster from when this call started is put back, but
                // only if a special stop is still shown.
                _errorMessage.value = "لا يوجد اتصال — لم يُحفظ التعديل، حاولي مجدداً"
                // Revert to the roster from before the change.
                (_state.value as? AttendantScreenState.SpecialStop)?.let {
                    _state.value = it.copy(data = it.data.copy(roster = current.data.roster))
                }
            }
        }
    }

    /**
     * Uploads the locations tracked for this round; closeChecklist wraps it in its own 10 second
     * limit.
     */
    private suspend fun flushRoundChecklist(current: AttendantScreenState.RoundAttendance): FlushResult =
        AttendantLocationTrackingService.flush(
            appContext,
            api,
            sessionManager,
            TrackTarget.round(current.roundInstanceId),
            20
        )

    /**
     * runCatching turns any failure into a Result so that endSessionCore goes on clearing the
     * session.
     */
    private suspend fun logoutOnServer(url: String, id: String, token: String): Result<SimpleOkResponse> =
        runCatching {
            api.attendantLogout(
                url,
                AttendantSpecialRequest(
                    "attendantLogout",
                    id,
                    token
                )
            )
        }

    /**
     * Order of steps: tracking ends, the credentials and URL are read while they still exist, then
     * the cache, stored session and in-memory state are cleared and the login screen is shown.
     */
    private suspend fun endSessionCore(revokeOnServer: Boolean) {
        // Detener el rastreo GPS con un timeout máximo de 8 segundos
        if (revokeOnServer) {
            // No TrackTarget is passed here, unlike in finishSpecialTracking.
            AttendantLocationTrackingService.finish(
                appContext,
                api,
                sessionManager,
                timeoutMs = 8000L
            )
        } else {
            AttendantLocationTrackingService.stop(appContext)
        }
        val attendantId = this.attendantId
        val authToken = this.authToken
        // Se guarda en una variable temporal para leerlo, pero NO lo borramos todavía
        val currentUrl = sessionManager.getServerUrl()
        // Revocar el token en el servidor con un timeout máximo de 4 segundos
        if (revokeOnServer && attendantId != null && authToken != null && currentUrl != null) {
            // Revocation is capped at 4 seconds. A timeout or failure does not stop the local
            // logout.
            withTimeoutOrNull(4000) {
                logoutOnServer(currentUrl, attendantId, authToken)
            }
        }
        // Se limpia la caché y se borra toda la sesión de inmediato
        ScreenCache.clear(appContext, ATTENDANT_CACHE)
        // Cleared after the revoke attempt, so the URL and token read above were still there for
        // it.
        sessionManager.clearAttendantSession()
        // Limpiar estado en memoria y mostrar pantalla de login
        this.attendantId = null
        this.authToken = null
        // Notifications belong to the ended account, so they are dropped.
        _notifications.value = emptyList()
        _hasUnseenNotifications.value = false
        // Ends on NeedsLogin, a state the cache collector does not save.
        showLoginScreen()
    }

    /**
     * Fetches rounds and special trips and shows the list. silent hides busy and errors and
     * replaces no screen other than the list.
     */
    private suspend fun runLoadOpenRounds(
        silent: Boolean, attId: String, atoken: String,
    ) {
        if (!silent) _isBusy.value = true
        try {
            val serverUrl = sessionManager.getServerUrl() ?: return
            val resp = api.getOpenRounds(
                serverUrl,
                OpenRoundsRequest(
                    attendantId = attId,
                    token = atoken,
                ),
            )
            val rounds = resp.rounds
            // No rounds returned: unauthorized ends the session. Otherwise a non-silent load falls
            // back to the cache at startup, or shows an error later on.
            if (rounds == null) {
                if (resp.error == "unauthorized") {
                    endSession(false)
                    return
                }
                if (!silent) {
                    if (isStartupScreen()) showCachedOrOffline()
                    else _errorMessage.value = "تعذر تحميل قائمة الجولات"
                }
                return
            }
            val name = sessionManager.getAttendantName()
            // جولات القاعدة الخاصة المفتوحة (للمرافق). الجولة المُتتبَّعة تنتهي إن أُغلقت.
            val specialTrips = try {
                api.getOpenSpecialTrips(
                    serverUrl,
                    AttendantSpecialRequest(
                        action = "getOpenSpecialTrips", attendantId = attId, token = atoken,
                    ),
                ).specialTrips
            } catch (_: Exception) {
                null  // خطأ شبكة ≠ تأكيد إغلاق: لا نُنهي التتبّع بلا دليل من السيرفر.
            }
            val specials = specialTrips ?: emptyList()
            specialTrips?.let {
                val activeId = AttendantLocationTrackingService.activeSpecialTripId(appContext)
                // Tracking ends when the active trip is missing from the server list or all its
                // stops are closed. The none check runs first, so first only runs when the trip is
                // present.
                if (activeId != null && (it.none { t -> t.specialTripId == activeId } || it.first { t -> t.specialTripId == activeId }.allStopsClosed)) finishSpecialTracking(activeId)
            }
            // Example: a silent refresh while RoundAttendance is shown changes nothing on screen,
            // while the same refresh on the list updates it.
            if (!silent || _state.value is AttendantScreenState.OpenRoundsList) {
                _state.value = AttendantScreenState.OpenRoundsList(name, rounds, specials)
            }
        } catch (e: Exception) {
            // In silent mode, failures are dropped.
            if (!silent) {
                if (isStartupScreen()) showCachedOrOffline()
                else _errorMessage.value = "تعذر الاتصال بالخادم: ${e.message}"
            }
        } finally {
            if (!silent) _isBusy.value = false
        }
    }

    /**
     * Two tries at most, one minute apart; a missing server URL ends both tries.
     */
    private suspend fun runLogHealthView(
        attId: String, atoken: String,
        current: AttendantScreenState.RoundAttendance, studentId: String,
    ) {
        val body = AttendantLogHealthViewRequest(
            attendantId = attId, token = atoken,
            roundInstanceId = current.roundInstanceId, studentId = studentId,
        )
        // محاولتان على الأكثر، بينهما دقيقة واحدة
        var success = false
        // Example: the first call fails, the code waits 60 s and the second succeeds. If the
        // second also fails, there is no further wait.
        repeat(2) { n ->
            if (!success) try {
                val url = sessionManager.getServerUrl() ?: return
                api.attendantLogHealthView(url, body)
                success = true
            } catch (_: Exception) {
                if (n == 0) delay(60_000L)
            }
        }
    }

    // يُفرغ الإجراءات المعلّقة قبل الخروج؛ أي فشل يُحفظ داخل Result
    private suspend fun drainActionsForLogout(): Result<Boolean> =
        runCatching {
            // Runs the same drain as syncNow but with no worker fallback. Wrapping it in a Result
            // keeps an exception from failing logout's child coroutine.
            actionSync.drain()
        }

    /**
     * Every boarded student whose dropoff is still pending becomes dropped_off; students who are
     * not boarded, or are already dropped off, are left as they are.
     */
    private suspend fun markAllDroppedOff(current: AttendantScreenState.RoundAttendance) {
        val updatedRoster = current.roster.map { entry ->
            if (entry.pickupStatus == "boarded" && entry.dropoffStatus == "pending") {
                entry.copy(dropoffStatus = "dropped_off")
            } else entry
        }
        // Show the change at once; the queued action is sent to the server by syncNow().
        _state.value = current.copy(roster = updatedRoster)
        // A single MARK_ALL row with no student id stands for the whole change.
        pendingActionDao.insert(
            PendingAttendantAction(
                roundInstanceId = current.roundInstanceId,
                type = "MARK_ALL",
                owner = sessionManager.attendantOwnerKey(),
            )
        )
        syncNow()
    }

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    private suspend fun registerFcmToken(id: String, token: String, fcmToken: String) {
        // Every error, including a missing URL, is swallowed here.
        try {
            val baseUrl = sessionManager.getServerUrl() ?: return
            api.attendantRegisterPushToken(
                baseUrl,
                AttendantRegisterPushTokenRequest(attendantId = id, token = token, fcmToken = fcmToken),
            )
        } catch (e: Exception) {}
    }

    /**
     * Sets dropped_off for one student and queues a DROPOFF row for that student.
     */
    private suspend fun setDropoffStatus(current: AttendantScreenState.RoundAttendance, studentId: String) {
        val updatedRoster = current.roster.map { entry ->
            if (entry.studentId == studentId) entry.copy(dropoffStatus = "dropped_off") else entry
        }
        // Show the change at once; the queued action is sent to the server by syncNow().
        _state.value = current.copy(roster = updatedRoster)
        // The row keeps roundInstanceId and owner, so the sync can send it and the pending counts
        // stay per account.
        pendingActionDao.insert(
            PendingAttendantAction(
                roundInstanceId = current.roundInstanceId,
                type = "DROPOFF",
                studentId = studentId,
                owner = sessionManager.attendantOwnerKey(),
            )
        )
        syncNow()
    }

    private suspend fun setPickupStatus(
        current: AttendantScreenState.RoundAttendance,
        studentId: String,
        status: String,
    ) {
        // Sets the given status for one student; the PICKUP row below carries that same status.
        val updatedRoster = current.roster.map { entry ->
            if (entry.studentId == studentId) entry.copy(pickupStatus = status) else entry
        }
        // Show the change at once; the queued action is sent to the server by syncNow().
        _state.value = current.copy(roster = updatedRoster)
        pendingActionDao.insert(
            PendingAttendantAction(
                roundInstanceId = current.roundInstanceId,
                type = "PICKUP",
                studentId = studentId,
                status = status,
                owner = sessionManager.attendantOwnerKey(),
            )
        )
        syncNow()
    }

    /**
     * Decides whether an emitted session key should trigger a restore.
     */
    private class SessionRestoreCollector(
        private val restoreFlag: Ref.BooleanRef,
        private val model: AttendantViewModel
    ) : FlowCollector<String?> {
        override suspend fun emit(value: String?) {
            // Restores on the first emission, or when a non-null key differs from the in-memory id
            // and token joined by a colon. Example: after restoring a:t, an emission of b:u
            // restores b; a null key after the first emission never restores.
            val needRestore = restoreFlag.element || (value != null && value != "${model.attendantId}:${model.authToken}")
            if (!needRestore) return
            // Cleared so that only the first emission restores unconditionally.
            restoreFlag.element = false
            model.restoreSession()
        }
    }

    /**
     * Caches the screen so it can be shown offline at startup.
     */
    private class ScreenStateCollector(private val model: AttendantViewModel) : FlowCollector<AttendantScreenState> {
        override suspend fun emit(value: AttendantScreenState) {
            // Other states, such as Loading, NeedsLogin, Offline and SpecialStop, are not cached.
            if (value is AttendantScreenState.OpenRoundsList || value is AttendantScreenState.RoundAttendance) {
                model.saveScreenCache(value)
            }
        }
    }

    private class LastLocationSuccessCallback(
        private val cont: CancellableContinuation<Location?>
    ) : (Location?) -> Unit {
        /**
         * Resumes only while the coroutine is active, so a result that arrives after cancellation
         * is ignored.
         */
        override fun invoke(location: Location?) {
            val result = location
            if (cont.isActive) cont.resume(result)
        }
    }

    private class LastLocationFailureListener(
        private val cont: CancellableContinuation<Location?>
    ) : OnFailureListener {
        /**
         * A failure resumes with null instead of throwing.
         */
        override fun onFailure(exception: Exception) {
            if (cont.isActive) cont.resume(null)
        }
    }

    companion object {
        /**
         * Two minutes; the device-location fallback in recentFixOrNull uses the same literal
         * value.
         */
        private const val LIVE_FIX_MAX_AGE_MS = 120_000L
    }
}
