/*
 * Drives the teacher screen: it loads today's record, sends check-in/check-out requests with the
 * device location, and submits or cancels leave requests. Each action first builds a request via
 * base() from the server URL and attendant credentials in SessionManager, then calls ApiService.
 * Each action then writes a (text, isError) pair into message and calls refresh() so today
 * reloads. The busy flag stops check and requestLeave from starting while one of them runs, but
 * cancelLeave ignores it.
 */
package com.elnolin.unified.ui.teacher

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.SystemClock
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.Task
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.data.TeacherRequest
import com.elnolin.unified.data.TeacherTodayResponse
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * حالة + منطق وضع المعلم: جلب "اليوم" + تسجيل حضور/انصراف + طلبات الإجازة.
 *
 * تسجيل الحضور يجمع الموقع أولاً (getCurrentLocation، مع مهلة أمان وإرجاع آخر
 * موقع معروف عند الفشل) ثم يرسله مع الطلب.
 */
class TeacherViewModel(
    private val appContext: Context,
    private val api: ApiService,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Holds the last response only when the server marks the user as a teacher, otherwise null.
     */
    private val _today = MutableStateFlow<TeacherTodayResponse?>(null)
    val today: StateFlow<TeacherTodayResponse?> = _today.asStateFlow()

    /**
     * Raised only by check and requestLeave and always cleared in their finally blocks.
     */
    private val _busy = MutableStateFlow(false) // تسجيل حضور/طلب إجازة جارٍ
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    // رسالة لحظية: (النص، isError)
    private val _message = MutableStateFlow<Pair<String, Boolean>?>(null)
    /**
     * The Boolean is true for an error message and false for a success message.
     */
    val message: StateFlow<Pair<String, Boolean>?> = _message.asStateFlow()

    fun clearMessage() { _message.value = null }

    /**
     * Returns null if any of the three session values is missing, and callers then return silently
     * without setting any message.
     */
    private suspend fun base(action: String): Pair<String, TeacherRequest>? {
        val serverUrl = sessionManager.getServerUrl() ?: return null
        val id = sessionManager.getAttendantId() ?: return null
        val token = sessionManager.getAttendantToken() ?: return null
        return serverUrl to TeacherRequest(action, id, token)
    }

    fun refresh() {
        viewModelScope.launch {
            try {
                // A missing session, network error or parse error keeps the previous today value.
                val (url, base) = base("attendantTeacherToday") ?: return@launch
                val resp = api.teacherToday(url, base)
                _today.value = if (resp.isTeacher) resp else null
            } catch (e: Exception) {
                // يبقى العرض كما هو
            }
        }
    }

    /** تسجيل حضور/انصراف مع الموقع. */
    fun check(kind: String) {
        // Ignores a second tap while a check or leave request is still in progress.
        if (_busy.value) return
        viewModelScope.launch {
            _busy.value = true
            try {
                // The location is resolved before the request is built, so no network call is made
                // when no location can be obtained.
                val loc = currentLocation()
                if (loc == null) {
                    _message.value = "تعذّر تحديد موقعك. فعّل خدمة الموقع وامنح التطبيق إذن الموقع " +
                        "ثم حاول مجدداً." to true
                    return@launch
                }
                val (url, base) = base("attendantTeacherCheck") ?: return@launch
                // copy keeps the action, id and token from base and adds the location fields. The
                // age is computed from the fix time and the current time, both read from the
                // elapsedRealtime clock.
                val req = base.copy(
                    kind = kind,
                    lat = loc.latitude,
                    lng = loc.longitude,
                    accuracy = loc.accuracy,
                    locationAgeSec = TeacherCheckLogic.locationAgeSec(
                        loc.elapsedRealtimeNanos, SystemClock.elapsedRealtimeNanos()
                    ),
                    mockLocation = isMock(loc)
                )
                // The message text comes from TeacherCheckLogic, based on the server's ok, time,
                // outside, unverified and error fields.
                val resp = api.teacherCheck(url, req)
                _message.value = TeacherCheckLogic.checkMessage(
                    kind, resp.ok, resp.time, resp.outside, resp.unverified, resp.error
                )
                // refresh launches its own coroutine and is not awaited, so busy clears before the
                // reload finishes.
                refresh()
            } catch (e: Exception) {
                // Any exception here, including one thrown by location handling, shows the same
                // connectivity message.
                _message.value = "لا يوجد اتصال بالإنترنت. حاول مجدداً." to true
            } finally {
                _busy.value = false
            }
        }
    }

    /** طلب إجازة؛ onDone يُستدعى عند النجاح. */
    fun requestLeave(fromDate: String, toDate: String, leaveType: String, reason: String, onDone: () -> Unit) {
        if (_busy.value) return
        viewModelScope.launch {
            _busy.value = true
            try {
                val (url, base) = base("attendantTeacherRequestLeave") ?: return@launch
                val req = base.copy(fromDate = fromDate, toDate = toDate, leaveType = leaveType, reason = reason)
                val resp = api.teacherAction(url, req)
                _message.value = when {
                    // onDone runs only on success, before the message is assigned.
                    resp.ok -> { onDone(); "أُرسل طلب الإجازة إلى الإدارة، وسيصلك إشعار بالرد." to false }
                    resp.error == "reason_required" -> "اكتب سبب الإجازة." to true
                    resp.error == "leave_overlap" -> "لديك طلب إجازة آخر في هذه الأيام." to true
                    // Known server error codes get specific texts, and any other failure falls
                    // through to the generic message.
                    resp.error == "invalid_dates" -> "تحقق من التاريخين (60 يوماً كحد أقصى)." to true
                    else -> "تعذّر إرسال الطلب." to true
                }
                refresh()
            } catch (e: Exception) {
                _message.value = "لا يوجد اتصال بالإنترنت. حاول مجدداً." to true
            } finally {
                _busy.value = false
            }
        }
    }

    /** إلغاء طلب إجازة معلّق. */
    fun cancelLeave(leaveId: String) {
        // Not guarded by busy, so a cancel can run alongside a check or leave request.
        viewModelScope.launch {
            try {
                val (url, base) = base("attendantTeacherCancelLeave") ?: return@launch
                val resp = api.teacherAction(url, base.copy(leaveId = leaveId))
                // Every non-ok response shows the same message, whatever error the server
                // returned.
                _message.value = if (resp.ok) {
                    "أُلغي الطلب." to false
                } else {
                    "لا يمكن إلغاء طلب تم الرد عليه." to true
                }
                refresh()
            } catch (e: Exception) {
                _message.value = "لا يوجد اتصال بالإنترنت. حاول مجدداً." to true
            }
        }
    }

    // ─── موقع ─────────────────────────────────────────────────────────────────

    /**
     * موقع حالي بمهلة 15 ثانية، وإلا آخر موقع معروف.
     * Task من play-services يُحوَّل إلى coroutine قابلة للإلغاء.
     */
    @SuppressLint("MissingPermission")
    private suspend fun currentLocation(): Location? {
        // Either fine or coarse permission is enough; with neither, null is returned and check
        // reports a location failure.
        val fine = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        if (!fine && !coarse) return null

        val client = LocationServices.getFusedLocationProviderClient(appContext)
        // If no fix arrives within 15,000 ms, the wait is cancelled and the last known location is
        // used instead.
        val fresh = withTimeoutOrNull(15_000) {
            awaitOrNull(client.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, null))
        }
        if (fresh != null) return fresh
        // This may return null or an old fix, and its age is then reported through locationAgeSec.
        return awaitOrNull(client.lastLocation)
    }

    /**
     * Uses isMock on API 31 and above and the deprecated flag below it, and treats any exception
     * as not mocked.
     */
    private fun isMock(loc: Location): Boolean = try {
        if (Build.VERSION.SDK_INT >= 31) loc.isMock else @Suppress("DEPRECATION") loc.isFromMockProvider
    } catch (e: Exception) {
        false
    }

    /**
     * Turns a Play Services Task into a suspend call that returns the result, or null on failure
     * or cancellation.
     */
    private suspend fun <T> awaitOrNull(task: Task<T>): T? = suspendCancellableCoroutine { cont ->
        task.addOnSuccessListener { value -> if (cont.isActive) cont.resume(value) }
        // The isActive checks skip resuming once the coroutine has been cancelled, for example by
        // the 15-second timeout.
        task.addOnFailureListener { if (cont.isActive) cont.resume(null) }
        task.addOnCanceledListener { if (cont.isActive) cont.resume(null) }
    }
}
