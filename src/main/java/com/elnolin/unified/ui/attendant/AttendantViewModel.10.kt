package com.elnolin.unified.ui.attendant

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.OpenRoundInstanceRequest
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.service.AttendantLocationTrackingService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * متحكم واجهة تطبيق مرافق النقل.
 * يعالج الاتصال بالسيرفر وفتح الجولات وتسجيل النزول.
 */
class AttendantViewModel(
    appContext: Context,
    api: ApiService,
    sessionManager: SessionManager
) : ViewModel() {

    // اتصالات الـ API وبيانات الجلسة
    private val api: ApiService = api
    private val sessionManager: SessionManager = sessionManager
    private val appContext: Context = appContext

    private val _state = MutableStateFlow<AttendantScreenState>(AttendantScreenState.Loading)

    private val _errorMessage = MutableStateFlow<String?>(null)

    private val _geoNotice = MutableStateFlow<String?>(null)

    // حالة النظام أثناء إجراء عمليات (مثل فتح الجولة)
    private val _isBusy = MutableStateFlow(false)

    private var attendantId: String? = null
    private var authToken: String? = null

    fun markDroppedOffByScannedQr(qrCode: String): String? {
        // Null means no round attendance is showing, so there is no message for the caller.
        val current = _state.value as? AttendantScreenState.RoundAttendance ?: return null
        val student = current.roster.firstOrNull { it.qrCode == qrCode }
            ?: return "الرمز غير موجود بهذه الجولة"
        // لا يُسجَّل نزول طالب لم يُسجَّل له صعود أولاً،
        // ولا يُسجَّل نزول أي طالب ما دام في الكشف طالب بلا صعود أو غياب.
        val pending = current.roster.count { it.pickupStatus == "pending" }
        // Drop-off stays closed for the whole roster until every student is marked boarded or
        // absent, so one pending student blocks drop-off even for a student who has already
        // boarded.
        if (pending > 0) {
            return "يجب تسجيل صعود أو غياب $pending طالب أولاً، ثم يصبح النزول متاحاً"
        }
        if (student.dropoffStatus == "dropped_off") return "${student.studentName} نزل أصلاً"
        if (student.pickupStatus != "boarded")
            return "${student.studentName} لم يكن مسجَّلًا كصاعد"

        setDropoffStatus(student.studentId)
        return "تم تسجيل نزول: ${student.studentName}"
    }

    fun moveRosterStudent(studentId: String, delta: Int) {
        val current = _state.value as? AttendantScreenState.RoundAttendance ?: return
        val from = current.roster.indexOfFirst { it.studentId == studentId }
        val to = from + delta
        // Swaps the student with the one delta places away. An unknown id or a target outside the
        // roster leaves the order unchanged; a delta of 2 from index 1 swaps indexes 1 and 3.
        if (from < 0 || to < 0 || to >= current.roster.size) return
        val roster = current.roster.toMutableList()
        val item = roster[from]
        roster[from] = roster[to]
        roster[to] = item
        _state.value = current.copy(roster = roster)
    }

    fun openRound(roundId: String) {
        val id = attendantId
        val token = authToken
        // Without a stored attendant id and token, nothing is sent and no error is shown.
        if (id == null || token == null) return
        
        viewModelScope.launch {
            _isBusy.value = true
            try {
                // Returning here still runs finally, so the busy flag is cleared even when no
                // server address is stored.
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                // موقع المرافق وقت الفتح؛ قد يكون null فتُفتح الجولة بلا موقع.
                val openLoc = recentFixOrNull()
                val resp = api.openRoundInstance(
                    serverUrl,
                    OpenRoundInstanceRequest(
                        attendantId = id, sessionToken = token, roundId = roundId,
                        mobileLat = openLoc?.lat, mobileLng = openLoc?.lng,
                        mobileAccuracyM = openLoc?.accuracyM
                    )
                )

                // Attendance starts only when the instance id, type and roster are all present;
                // any missing one falls through to the error branches.
                if (resp.roundInstanceId != null && resp.type != null && resp.roster != null) {
                    // اسم السائق والمركبة من قائمة الجولات المفتوحة المعروضة حالياً.
                    val openLabel = (_state.value as? AttendantScreenState.OpenRoundsList)
                        ?.rounds?.firstOrNull { it.roundId == roundId }
                    // The driver and vehicle labels are read from the open-rounds list before this
                    // assignment replaces it; reading them afterwards would always give null.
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
                        // A round whose checklist is already closed opens without starting
                        // background tracking.
                        AttendantLocationTrackingService.start(appContext, resp.roundInstanceId)
                    }
                } else if (resp.error == "unauthorized") {
                    endSession(false)
                } else {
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
}
