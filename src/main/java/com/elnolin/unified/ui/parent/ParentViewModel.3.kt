package com.elnolin.unified.ui.parent

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ApiClient
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.CancelAbsenceRequest
import com.elnolin.unified.data.ChildStatusResponse
import com.elnolin.unified.data.ParentLinkSiblingRequest
import com.elnolin.unified.data.ParentRouteInfo
import com.elnolin.unified.data.ParentRouteShape
import com.elnolin.unified.data.SessionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ParentViewModel(application: Application) : AndroidViewModel(application) {

    private val api: ApiService = ApiClient.service
    private val sessionManager = SessionManager(application)

    private var authToken: String? = null
    private var studentId: String? = null

    internal val _errorMessage = MutableStateFlow<String?>(null)
    private val _isBusy = MutableStateFlow(false)

    fun cancelAbsence(date: String) {
        // Without a session this returns silently, unlike addChild, which reports an error.
        val st = studentId ?: return
        val tk = authToken ?: return
        viewModelScope.launch {
            try {
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                api.parentCancelAbsence(serverUrl, CancelAbsenceRequest(studentId = st, token = tk, absenceDate = date))
                // Absences are reloaded only after the cancel call succeeds, and a failed reload
                // shows the same connection error.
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
        // The id and token are copied here so the request uses the session that was active when
        // the call was made.
        val st = studentId
        val tk = authToken
        if (st == null || tk == null) {
            _errorMessage.value = "يرجى تسجيل الدخول أول\u064Bا"
            return
        }
        viewModelScope.launch {
            _isBusy.value = true
            try {
                // With no server URL the coroutine ends without a message, but the finally block
                // still clears the busy flag.
                val serverUrl = sessionManager.getServerUrl() ?: return@launch
                val response = api.parentLinkSibling(
                    serverUrl,
                    ParentLinkSiblingRequest(
                        studentId = st,
                        token = tk,
                        nationalId = nationalId,
                        password = password,
                    ),
                )
                // A child is added only when the server reports success and returns both a token
                // and a student id. Any other reply, including success with a missing field, goes
                // to the error mapping below.
                if (response.ok && response.token != null && response.studentId != null) {
                    // The new child is saved and activated in the session first. Only then does
                    // the in-memory id and token switch to it, and the refreshes below run with
                    // the new credentials.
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
                    // Only these codes have their own message. Any other code, or none, is passed
                    // to loginErrorMessage.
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
     * Null round and special-trip lists become empty lists. Every other field is copied unchanged.
     */
    private fun statusFrom(
        response: ChildStatusResponse,
        routes: ParentRouteInfo,
        routeShape: ParentRouteShape,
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
        routeInfo = routes,
        routeShape = routeShape,
        healthCardFilled = response.healthCardFilled,
        nextPlanned = response.nextPlanned,
    )

}
