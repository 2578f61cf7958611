/*
 * Picks the end-of-round or end-of-shift sentence, with isRestart choosing round or shift wording.
 */
package com.elnolin.unified.ui.driver

import com.elnolin.unified.data.EndInfo

/**
 * Text shown to the driver once a round or shift has ended, chosen by
 * [EndInfo.endReason] and [EndInfo.endedBy].
 */
fun shiftEndMessage(info: EndInfo?, isRestart: Boolean): String {
    val t = if (isRestart) "جولتك" else "دوامك"
    // Empty when endAt is null, so messages read without a time.
    val time = if (info?.endAt != null) " الساعة ${info.endAt}" else ""
    if (info == null) {
        return if (isRestart) "انتهت جولتك من خارج التطبيق"
        else "انتهى دوامك — أنهته إدارة المدرسة أو انتهى تلقائياً"
    }
    // Reasons are checked before endedBy, so a known reason wins even for admin-ended records.
    return when {
        info.endReason == "auto_shift_cutoff" ->
            "⏰ انتهى $t تلقائياً$time — موعد إنهاء الدوام المحدد من المدرسة"
        // This and the next message use fixed wording, ignoring isRestart.
        info.endReason == "auto_round_max" ->
            "⏱️ انتهت جولتك تلقائياً$time لأنها تجاوزت المدة القصوى للجولة"
        info.endReason == "app_max_duration" ->
            "⏰ انتهى دوامك تلقائياً$time بعد 16 ساعة متواصلة"
        info.endedBy == "admin" -> "أنهت إدارة المدرسة $t$time"
        info.endedBy == "auto" -> "⏰ انتهى $t تلقائياً$time"
        else -> "انتهى $t$time"
    }
}
