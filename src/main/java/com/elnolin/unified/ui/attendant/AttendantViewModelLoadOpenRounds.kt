package com.elnolin.unified.ui.attendant

import com.elnolin.unified.data.AttendantSpecialRequest
import com.elnolin.unified.data.OpenRoundsRequest
import com.elnolin.unified.service.AttendantLocationTrackingService

internal suspend fun AttendantViewModel.runLoadOpenRounds(
    silent: Boolean, attId: String, atoken: String,
) {
    if (!silent) _isBusy.value = true
    try {
        // With no saved server URL nothing loads, and finally still clears the busy flag.
        val serverUrl = sessionManager.getServerUrl() ?: return
        val resp = api.getOpenRounds(
            serverUrl,
            OpenRoundsRequest(
                uid = attId,
                token = atoken,
            ),
        )
        val rounds = resp.rounds
        if (rounds == null) {
            if (resp.error == "unauthorized") {
                // The server rejected the token, so the session ends locally without reporting to
                // it.
                endSession(reportToServer = false)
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
                    action = "getOpenSpecialTrips", uid = attId, token = atoken,
                ),
            ).specialTrips
        } catch (_: Exception) {
            null  // خطأ شبكة ≠ تأكيد إغلاق: لا نُنهي التتبّع بلا دليل من السيرفر.
        }
        val specials = specialTrips ?: emptyList()
        specialTrips?.let {
            val activeId = AttendantLocationTrackingService.activeSpecialTripId(appContext)
            // The tracked special trip ends if the server list lacks it or all its stops are
            // closed. This runs only when the fetch succeeded.
            if (activeId != null && (it.none { t -> t.specialTripId == activeId } || it.first { t -> t.specialTripId == activeId }.allStopsClosed)) finishSpecialTracking(activeId)
        }
        // A silent refresh replaces the state only while the list is already shown, so background
        // polling never moves the user off another screen.
        if (!silent || _state.value is AttendantScreenState.OpenRoundsList) {
            _state.value = AttendantScreenState.OpenRoundsList(name, rounds, specials)
        }
    } catch (e: Exception) {
        if (!silent) {
            if (isStartupScreen()) showCachedOrOffline()
            else _errorMessage.value = "تعذر الاتصال بالخادم: ${e.message}"
        }
    } finally {
        if (!silent) _isBusy.value = false
    }
}
