package com.elnolin.unified.ui.driver

import android.annotation.SuppressLint
import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.LocationDao
import com.elnolin.unified.data.SchoolInfoRequest
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.ui.LogoutCheck
import com.elnolin.unified.worker.PendingShiftEnd
import com.elnolin.unified.worker.SyncWorker
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

class DriverViewModel(application: Application) : AndroidViewModel(application) {

    // Action to run once the pending-points check has cleared the local cache.
    private var afterPendingCheck: (suspend () -> Unit)? = null

    private lateinit var sessionManager: SessionManager

    private lateinit var apiService: ApiService

    private lateinit var locationDao: LocationDao

    private val _state = MutableStateFlow<ShiftState?>(null)
    val state = _state.asStateFlow()

    private val _vehicleId = MutableStateFlow<String?>(null)
    val vehicleId = _vehicleId.asStateFlow()

    // School branding (logo + name). Best-effort: a failed fetch leaves this null.
    private val _schoolInfo = MutableStateFlow<SchoolInfo?>(null)
    val schoolInfo = _schoolInfo.asStateFlow()

    private val _geoWarning = MutableStateFlow<String?>(null)

    private val _logoutCheck = MutableStateFlow<LogoutCheck?>(null)

    // Ends the driver's session on the server (bounded by a timeout), then
    // clears the local session and resets the UI state to LoggedOut.
    private suspend fun endSession() {
        val driverId = sessionManager.getDriverId()
        val token = sessionManager.getDriverToken()
        val serverUrl = sessionManager.getServerUrl()
        if (driverId != null && token != null && serverUrl != null) {
            // Best-effort only. A failure or a 4 s timeout still lets the local logout below go
            // ahead.
            withTimeoutOrNull(4000L) {
                runCatching { apiService.endSession(serverUrl, driverId, token) }
            }
        }
        sessionManager.clearDriverSession()
        _vehicleId.value = null
        _geoWarning.value = null
        _state.value = ShiftState.LoggedOut
    }

    private suspend fun fetchSchoolInfo(url: String) {
        try {
            val response = apiService.getSchoolInfo(url, SchoolInfoRequest())
            val schoolName = response.schoolName
            val logoUrl = response.logoUrl
            // Blank strings become null, so the UI sees one "missing" value.
            _schoolInfo.value = SchoolInfo(
                if (schoolName == null || schoolName.isBlank()) null else schoolName,
                if (logoUrl == null || logoUrl.isBlank()) null else logoUrl,
            )
        } catch (e: Exception) {
        }
    }

    // Tries a fresh fix first (up to 8 s), then falls back to the last known location.
    @SuppressLint("MissingPermission")
    private suspend fun getLastKnownLocationOrNull(): Location? {
        return try {
            val client = LocationServices.getFusedLocationProviderClient(getApplication<Application>())
            val fresh = withTimeoutOrNull(8000L) {
                client.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null).await()
            }
            if (fresh != null) {
                return fresh
            }
            // Resumes with null when the task fails or has no cached fix.
            suspendCancellableCoroutine { cont ->
                val task = client.lastLocation
                task.addOnSuccessListener { cont.resume(it) }
                task.addOnFailureListener { cont.resume(null) }
            }
        } catch (e: Exception) {
            null
        }
    }

    // Before running [after], makes sure no GPS points are still waiting to be
    // uploaded: triggers a sync and polls the pending count for up to 20 seconds.
    private fun guardPendingPoints(after: suspend () -> Unit) {
        // A check already in progress with `syncing` set makes this call a no-op, so repeated taps
        // neither start a second poll nor replace the pending action.
        val value = _logoutCheck.value
        if (value != null && value.syncing) {
            return
        }
        afterPendingCheck = after
        viewModelScope.launch {
            // Unsynced cached points, plus one if a pending shift end could not be flushed.
            suspend fun pendingCount(): Int {
                val dao = locationDao
                val ownerKey = sessionManager.driverOwnerKey() ?: ""
                val unsynced = dao.unsyncedCount(ownerKey)
                val flushed = PendingShiftEnd.flush(apiService, sessionManager)
                // For example, 3 unsynced points and a failed flush give 4.
                return unsynced + if (!flushed) 1 else 0
            }

            var count = pendingCount()
            if (count > 0) {
                _logoutCheck.value = LogoutCheck(count, true)
                SyncWorker.enqueueNow(getApplication<Application>())
                var attempts = 0
                // Polls at most 20 times, one second apart, so about 20 s. It stops early when
                // nothing is pending or when `_logoutCheck` is cleared by a dismissal.
                while (attempts < 20 && count != 0 && _logoutCheck.value != null) {
                    delay(1000L)
                    count = pendingCount()
                    // Re-checked after the suspending calls so that a dismissal made during the
                    // poll is not overwritten by a new dialog state.
                    if (_logoutCheck.value != null) {
                        _logoutCheck.value = LogoutCheck(count, true)
                    }
                    attempts++
                }
                // Dismissed by the user while waiting.
                if (_logoutCheck.value == null) {
                    return@launch
                }
                if (count > 0) {
                    // Timed out with points still pending. The dialog stays up with `syncing`
                    // false and `after` is not run, so `afterPendingCheck` keeps the action.
                    _logoutCheck.value = LogoutCheck(count, false)
                    return@launch
                }
                _logoutCheck.value = null
            }
            // Reached only when the count is zero, either at once or after the poll drained it.
            afterPendingCheck = null
            after()
        }
    }
}
