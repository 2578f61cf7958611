package com.elnolin.unified.ui.attendant

import com.elnolin.unified.data.AttendantLogHealthViewRequest
import kotlinx.coroutines.delay

internal suspend fun AttendantViewModel.runLogHealthView(
    attId: String, atoken: String,
    current: AttendantScreenState.RoundAttendance, studentId: String,
) {
    val body = AttendantLogHealthViewRequest(
        uid = attId, token = atoken,
        roundInstanceId = current.roundInstanceId, studentId = studentId,
    )
    // محاولتان على الأكثر، بينهما دقيقة واحدة
    var success = false
    // At most two attempts. The one-minute wait happens only after the first failure.
    repeat(2) { n ->
        if (!success) try {
            // A missing server URL returns from the whole function, with no retry.
            val url = sessionManager.getServerUrl() ?: return
            api.attendantLogHealthView(url, body)
            success = true
        } catch (_: Exception) {
            if (n == 0) delay(60_000L)
        }
    }
}
