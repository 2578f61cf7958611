package com.elnolin.unified.ui.attendant

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.LookupNfcRequest
import com.elnolin.unified.data.RosterStudent
import com.elnolin.unified.data.SessionManager
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AttendantViewModel : ViewModel() {
    private val sessionManager = SessionManager.instance
    private val api = ApiProvider.get()

    private var attendantId: String? = null
    private var authToken: String? = null

    private val _state = MutableStateFlow<AttendantScreenState>(AttendantScreenState.Login())
    private val _isBusy = MutableStateFlow(false)
    private val _errorMessage = MutableStateFlow<String?>(null)

    /** Looks up a scanned NFC card on the server and reports the outcome through [onResult]. */
    fun lookupNfc(uid: String, onResult: (NfcLookupResult) -> Unit) {
        // If the screen is not on round attendance, no attendant is logged in, or no server URL is
        // set, onResult is never called. The caller gets no callback at all.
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
                        attendantToken = tok,
                        roundInstanceId = attendance.roundInstanceId,
                        uid = uid,
                    ),
                )
                onResult(
                    when {
                        // This check must come before the next branch. A known student outside
                        // this round takes priority. Otherwise the card belongs to this round,
                        // which means the local roster is out of date.
                        body.ok && body.studentName != null && !body.inThisRound -> NfcLookupResult.OtherRound(body.studentName)
                        body.ok && body.studentName != null ->
                            NfcLookupResult.Message("${body.studentName} من هذه الجولة — افتحي الكشف من جديد لتحديثه")
                        body.error == "nfc_not_found" || body.error == "invalid_uid" -> NfcLookupResult.Message("بطاقة غير مسجّلة")
                        body.error == "unauthorized" -> NfcLookupResult.Message("انتهت الجلسة — سجّلي الدخول من جديد")
                        else -> NfcLookupResult.Message("تعذّر التحقق من البطاقة")
                    },
                )
            } catch (e: IOException) {
                // IOException is caught before the general Exception so a network failure gets its
                // own offline message.
                onResult(NfcLookupResult.Message("تعذّر التحقق من البطاقة بدون إنترنت"))
            } catch (e: Exception) {
                onResult(NfcLookupResult.Message("تعذّر التحقق من البطاقة"))
            }
        }
    }

    fun markAllDroppedOff() {
        val attendance = _state.value as? AttendantScreenState.RoundAttendance ?: return
        // Bulk drop-off is refused while the pickup phase is open.
        if (pickupPhaseOpen(attendance)) return
        viewModelScope.launch {
            // Targets come from the roster captured when the call was made. Only boarded students
            // not yet dropped off are included, and each one is sent as a separate request, one
            // after another.
            val targets = attendance.roster.filter {
                it.dropoffStatus != "dropped_off" && it.pickupStatus == "boarded"
            }
            for (s in targets) {
                setDropoffStatus(s.studentId)
            }
        }
    }

    /** Marks every student at the current special-trip stop as present. */
    fun markAllSpecial() {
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
                // The trip is reloaded even when the server rejected the action. With no
                // specialTripId, the reload is skipped, and finally still clears the busy flag.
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
        // Checks use the statuses on the student passed in, not the current roster.
        return if (!isDropoff) {
            // A student already dropped off cannot board again.
            if (student.pickupStatus == "boarded" || student.dropoffStatus == "dropped_off") {
                "مسجّل مسبقاً: ${student.studentName}"
            } else {
                setPickupStatus(student.studentId, "boarded")
                "تم تسجيل صعود: ${student.studentName}"
            }
        } else {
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

    fun markBoardedByScannedQr(qrCode: String): String? {
        // Returns null, rather than a message, when the attendance screen is not active.
        val attendance = _state.value as? AttendantScreenState.RoundAttendance ?: return null
        val student = attendance.roster.firstOrNull { it.qrCode == qrCode }
            ?: return "الرمز غير موجود بهذه الجولة"
        if (student.dropoffStatus == "dropped_off") return "${student.studentName} نزل من الباص أصلاً"
        if (student.pickupStatus == "boarded") return "${student.studentName} مسجّل صاعد أصلاً"
        setPickupStatus(student.studentId, "boarded")
        return "تم تسجيل صعود: ${student.studentName}"
    }
}
