package com.elnolin.unified.ui.attendant

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.SystemClock
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import com.elnolin.unified.data.AttendantChecklistCache
import com.elnolin.unified.data.AttendantScreenCacheData
import com.elnolin.unified.data.ScreenCache
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.service.AttendantLocationTrackingService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class AttendantViewModel(
    private val appContext: Context,
    private val sessionManager: SessionManager,
) : ViewModel() {

    private val _state = MutableStateFlow<AttendantScreenState>(AttendantScreenState.Loading)
    private val _errorMessage = MutableStateFlow<String?>(null)

    private var attendantId: String? = null
    private var authToken: String? = null

    private suspend fun recentFixOrNull(): GeoFix? {
        val now = System.currentTimeMillis()
        // Recent fix from the tracking service (<= 2 min old).
        AttendantLocationTrackingService.lastFix
            ?.takeIf { now - it.atMs <= LIVE_FIX_MAX_AGE_MS }
            ?.let { return it }
        // One best-effort last-location read, freshness-gated.
        return try {
            // Without fine-location permission no read is attempted.
            if (ContextCompat.checkSelfPermission(
                    appContext, Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) return null
            // Waits at most 1.5 s; a timeout yields null, the same as no known location.
            val loc: Location? = withTimeoutOrNull(1500L) { deviceLastLocation() }
            if (loc == null) {
                null
            } else {
                // Age uses the monotonic elapsed-realtime clock, so wall-clock changes cannot skew
                // it; negative results are clamped to 0. A fix 30 s old gets atMs = now - 30_000.
                val ageMs = ((SystemClock.elapsedRealtimeNanos() -
                    loc.elapsedRealtimeNanos) / 1_000_000L).coerceAtLeast(0L)
                // Same two-minute window as LIVE_FIX_MAX_AGE_MS for the service fix.
                if (ageMs > 120_000L) {
                    null
                } else {
                    GeoFix(
                        lat = loc.latitude,
                        lon = loc.longitude,
                        accuracyM = if (loc.hasAccuracy()) loc.accuracy else null,
                        atMs = now - ageMs,
                    )
                }
            }
        } catch (e: Exception) {
            // Any failure is reported as no fix.
            null
        }
    }

    private fun registerFcmToken() {
        val id = attendantId ?: return
        val token = authToken ?: return
        // The id and token captured here are sent even if the session changes before the callback
        // fires.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { fcmToken ->
            viewModelScope.launch {
                try {
                    AttendantRepository().registerFcmToken(token, id, fcmToken)
                } catch (e: Exception) {
                    // Registration is retried on the next session restore.
                }
            }
        }
    }

    private suspend fun restoreSession() {
        val t = sessionManager.getAttendantToken()
        val i = sessionManager.getAttendantId()

        // Blank values count as logged out.
        if (t.isNullOrBlank() || i.isNullOrBlank()) {
            showLoginScreen()
            return
        }

        // Must be set before registerFcmToken, which silently returns while either is null.
        attendantId = i
        authToken = t
        // Revive tracking for the persisted active round, if any.
        AttendantLocationTrackingService.resumeIfActive(appContext)
        loadOpenRounds()
        registerFcmToken()
        checkUnseenNotifications()
    }

    private suspend fun saveScreenCache(state: AttendantScreenState) {
        // Without an owner key nothing is written.
        val owner = sessionManager.attendantOwnerKey() ?: return
        // A cache from a different owner is ignored, so one attendant's rounds or checklist are
        // never merged into another's.
        val prev = ScreenCache.load(appContext, "attendant_screen", AttendantScreenCacheData::class.java)
            ?.takeIf { it.owner == owner }
        val activeInstance = AttendantLocationTrackingService.activeRoundInstanceId(appContext)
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
        ScreenCache.save(appContext, "attendant_screen", data)
    }

    private suspend fun showCachedOrOffline() {
        val owner = sessionManager.attendantOwnerKey()
        val cached = ScreenCache
            .load(appContext, "attendant_screen", AttendantScreenCacheData::class.java)
            ?.takeIf { owner != null && it.owner == owner }
        val activeInstance = AttendantLocationTrackingService.activeRoundInstanceId(appContext)
        val c = cached?.checklist
        // All fields must be present and the instance must match the active tracked round. With no
        // active round, activeInstance is null and never equals the non-null cached id, so the
        // round list is shown instead.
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
                // Nothing cached for this owner.
                _state.value = AttendantScreenState.Offline
            }
        }
    }

    companion object {
        /**
         * Two minutes.
         */
        private const val LIVE_FIX_MAX_AGE_MS = 120_000L
    }
}
