package com.elnolin.unified.ui.attendant

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.AttendantSpecialRequest
import com.elnolin.unified.data.SchoolInfoRequest
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.worker.AttendantActionSync
import com.elnolin.unified.worker.AttendantSyncWorker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AttendantViewModel(
    private val appContext: Context,
    private val api: ApiService,
    private val sessionManager: SessionManager,
    private val actionSync: AttendantActionSync,
) : ViewModel() {

    private val _state: MutableStateFlow<AttendantScreenState?> = MutableStateFlow(null)

    /**
     * Kept apart from _state; backToRoundsList resets it to null.
     */
    private val _geoNotice: MutableStateFlow<AttendantScreenState?> = MutableStateFlow(null)

    /**
     * Either value may be null here; specialRequest sends each missing one as an empty string, not
     * null.
     */
    private var attendantId: String? = null
    private var authToken: String? = null

    private suspend fun showLoginScreen() {
        val serverUrl = sessionManager.getServerUrl()
        // معلومات المدرسة اختيارية؛ عند الفشل يبقى ما لم يُجلب فارغاً
        var schoolName: String? = null
        var logoUrl: String? = null
        // A blank or missing server URL skips the school-info request, so the login screen shows
        // no name or logo.
        if (!serverUrl.isNullOrBlank()) {
            try {
                val info = api.getSchoolInfo(serverUrl, SchoolInfoRequest())
                schoolName = info.schoolName
                logoUrl = info.logoUrl
            } catch (e: Exception) {
                // تُعرض شاشة الدخول بدون اسم المدرسة أو شعارها
            }
        }
        // The last attendant username is passed to NeedsLogin along with the school details.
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
        reason: String?,
        tripType: String? = null,
        morningTime: Int? = null,
        afternoonTime: Int? = null,
        validDate: String? = null,
    ) = AttendantSpecialRequest(
        reason,
        attendantId ?: "",
        authToken ?: "",
        tripType,
        morningTime,
        afternoonTime,
        validDate,
    )

    /**
     * Returns without waiting for the sync to finish.
     */
    private fun syncNow() {
        viewModelScope.launch {
            // إن لم تكتمل المزامنة الآن تُجدوَل في الخلفية
            if (!actionSync.drain()) AttendantSyncWorker.enqueueDrain(appContext)
        }
    }

    fun backToRoundsList() {
        // Cleared before the reload so the notice is not carried over to the rounds list.
        _geoNotice.value = null
        loadOpenRounds()
    }

}
