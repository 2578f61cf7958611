package com.elnolin.unified.ui.driver

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elnolin.unified.data.ApiService
import com.elnolin.unified.data.SessionManager
import com.elnolin.unified.data.StartTripRequest
import com.elnolin.unified.service.LocationTrackingService
import com.elnolin.unified.worker.PendingShiftEnd
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DriverViewModel(application: Application) : AndroidViewModel(application) {

    private val sessionManager = SessionManager(application)
    private val apiService = ApiService()

    private val _state = MutableStateFlow<ShiftState>(ShiftState.Idle)

    /**
     * بدء الدوام: يقرأ الجلسة المحفوظة، يرسل أي إنهاء دوام معلّق، يجلب الموقع،
     * يبدأ الرحلة على الخادم ثم يحدّث الحالة ويشغّل خدمات الخلفية.
     */
    fun startShift() {
        viewModelScope.launch {
            val driverId = sessionManager.getDriverId()
            val token = sessionManager.getDriverToken()
            val vehicleId = sessionManager.getDriverVehicleId()
            val serverUrl = sessionManager.getServerUrl()

            // All four session values are required, and a blank server URL counts as missing. The
            // error carries LoggedOut as its follow-up state instead of Idle.
            if (driverId == null || token == null || vehicleId == null || serverUrl.isNullOrBlank()) {
                _state.value = ShiftState.Error("انتهت الجلسة، سجّل الدخول مجدداً", ShiftState.LoggedOut)
                return@launch
            }

            // إن كان هناك طلب إنهاء دوام سابق لم يُرسل نُرسله أولاً
            val flushed = PendingShiftEnd.flush(apiService, sessionManager)
            // A pending shift end must be delivered before a new trip starts. If it is not, the
            // start is refused and the state goes back to Idle.
            if (!flushed) {
                _state.value = ShiftState.Error(
                    "لم يُرسل طلب إنهاء الدوام السابق بعد. تأكد من الاتصال بالإنترنت وحاول مجدداً",
                    ShiftState.Idle
                )
                return@launch
            }

            try {
                val loc = getLastKnownLocationOrNull()
                // Location is optional. With no known fix, lat and lon are sent as null, and
                // accuracy is only sent when the fix reports one.
                val request = StartTripRequest(
                    driver_id = driverId,
                    driver_token = token,
                    vehicle_id = vehicleId,
                    lat = loc?.latitude,
                    lon = loc?.longitude,
                    accuracy_m = loc?.takeIf { it.hasAccuracy() }?.accuracy
                )
                val response = apiService.startTrip(serverUrl, request)
                // A missing tripId counts as a rejection even when error is null, so nothing below
                // ever runs without a trip id.
                if (response.error != null || response.tripId == null) {
                    // رفض «دوام مزدوج»: سائق لديه رحلة خاصة جارية قبل بدء الدوام
                    // فتظهر له رسالة واضحة لا تكتفي بـ"تعذّر بدء الدوام".
                    _state.value = ShiftState.Error(
                        if (response.error == "special_trip_in_progress")
                            "لديك رحلة خاصة جارية — يجب أن تنتهي قبل بدء الدوام"
                        else
                            "تعذر بدء الدوام، حاول مجدداً",
                        ShiftState.Idle
                    )
                    return@launch
                }

                // حفظ الرحلة النشطة ووقت بدء الدوام
                sessionManager.setDriverActiveTrip(response.tripId)
                sessionManager.setDriverShiftStart(System.currentTimeMillis())

                // تشغيل التتبع المستمر مهما كانت شاشتك
                LocationTrackingService.start(getApplication(), response.tripId)

                // بدء تحديث الموقع المباشر للإدارة
                startLiveLocationUpdates()
                // استطلاع الحالة دورياً
                startStatusPolling()
                // لقطات الخلفية المعلّقة → إعادة المحاولة
                startBacklogPolling()

                // تحديث الحالة فوراً — واجهة الدوام تظهر بلا انتظار شبكة أخرى
                _state.value = ShiftState.OnShift(response.tripId)
                showGeo(response.geo)

                // رحلاتي المخصصة اليوم
                loadMyRounds()
            } catch (e: Exception) {
                // Any exception thrown in this block ends with the generic error and Idle as the
                // follow-up state.
                _state.value = ShiftState.Error("تعذر بدء الدوام، حاول مجدداً", ShiftState.Idle)
            }
        }
    }

}
