package com.elnolin.unified.service

import com.elnolin.unified.ui.parent.arCount

/**
 * User-facing wording for the foreground tracking notification, kept as pure string functions.
 */
object TrackingTexts {

    /** Notice shown when the driver's session on this phone has ended. */
    val SESSION_ENDED = Notice(
        title = "انتهت جلسة السائق على هذا الهاتف",
        text = "توقّف إرسال موقع الباص. افتح التطبيق وسجّل الدخول من جديد."
    )

    /** Notice inviting the driver to resume tracking while the shift is still open. */
    val RESUME = Notice(
        title = "دوامك ما زال مفتوحاً",
        text = "توقّف تتبّع الموقع على هذا الهاتف. اضغط لاستئنافه."
    )

    const val LOCATION_OFF = "خدمة الموقع مطفأة في الهاتف"
    const val NO_READING_ADVICE = "ضع الهاتف قرب الزجاج في مكان مكشوف"

    data class Notice(val title: String, val text: String)

    /**
     * The state-specific ongoing-notification copy. When [connectionLost] is set, NO_CONNECTION
     * states that the school's subscription has ended instead of "لا اتصال".
     */
    fun ongoing(state: TrackingState, sinceMs: Long, connectionLost: Boolean = false): Notice {
        /**
         * The subscription check runs before the state switch, so connectionLost only changes the
         * NO_CONNECTION text; every other state keeps its usual wording.
         */
        val body = if (connectionLost && state == TrackingState.NO_CONNECTION) {
            "لا يُرسل الموقع: انتهى اشتراك المدرسة"
        } else when (state) {
            // CHECKING and OK show the same text.
            TrackingState.CHECKING, TrackingState.OK ->
                "التطبيق يسجل موقع المركبة أثناء الدوام"
            TrackingState.NO_CONNECTION -> "لا اتصال ${sinceText(sinceMs)}"
            TrackingState.GPS_OFF -> "خدمة الموقع مطفأة"
            TrackingState.WEAK_FIX -> "لا يلتقط الهاتف موقعاً دقيقاً"
            TrackingState.NO_READING -> "لا يلتقط الهاتف موقعاً"
        }
        return Notice(title = "الدوام قيد التشغيل", text = body)
    }

    /** Nothing has reached the server for [sinceMs]. */
    fun noUpload(sinceMs: Long, failure: TrackingFailure, oneShot: Boolean): Notice {
        val noun = if (oneShot) "الرحلة ما زالت مفتوحة" else "الجولة ما زالت مفتوحة"
        // Only SERVER mentions the server; any other failure tells the driver to check the phone's
        // internet.
        val reason = if (failure == TrackingFailure.SERVER) {
            "تعذّر الاتصال بالخادم"
        } else {
            "تحقق من الإنترنت في الهاتف"
        }
        return Notice(
            title = "لا يصل موقع الباص إلى المدرسة",
            text = "لم يُرسل أي موقع ${sinceText(sinceMs)}. $reason — $noun."
        )
    }

    /** The phone has produced no location, for [sinceMs]. */
    fun noLocation(alert: LocationAlert, sinceMs: Long): Notice {
        // When location is switched off, sinceMs is not used; the text asks the driver to turn the
        // service on instead of giving a duration.
        if (alert == LocationAlert.SWITCH_OFF) {
            return Notice(
                title = "لا يصل موقع من الهاتف",
                text = "$LOCATION_OFF. شغّلها الآن ليصل موقع الباص للأهل والمدرسة."
            )
        }
        return Notice(
            title = "لا يصل موقع من الهاتف",
            text = "لم يلتقط الهاتف أي موقع ${sinceText(sinceMs)}. $NO_READING_ADVICE."
        )
    }

    /** "منذ أقل من دقيقة" / "منذ N دقيقة" / "منذ N ساعات", from an age in milliseconds. */
    fun sinceText(ageMs: Long): String {
        // A negative age is clamped to 0 and reads as under a minute. Division truncates, so
        // 119,999 ms gives m = 1, and 119 minutes gives h = 1, shown as one hour.
        val m = ageMs.coerceAtLeast(0) / 60000L
        return when {
            m < 1 -> "منذ أقل من دقيقة"
            m < 60 -> "منذ ${minutesWord(m)}"
            else -> {
                val h = m / 60
                "منذ ${hoursWord(h)}"
            }
        }
    }

    fun minutesWord(n: Long) =
        arCount(n, "دقيقة", "دقيقتين", "دقائق")

    fun hoursWord(n: Long) =
        arCount(n, "ساعة", "ساعتين", "ساعات")

    /**
     * The human "آخر إرسال" reading for [sentAgoMs] milliseconds since the last upload.
     * Under 5 s reads "الآن".
     */
    fun lastSendText(sentAgoMs: Long): String {
        // Seconds are truncated, so 4,999 ms reads "الآن", 59,999 ms reads 59 seconds, 3,599,999
        // ms reads 59 minutes, and 7,199,999 ms still reads one hour.
        val s = (sentAgoMs.coerceAtLeast(0) / 1000L)
        return when {
            s < 5 -> "آخر إرسال: الآن"
            s < 60 -> "آخر إرسال قبل ${secondsWord(s)}"
            s < 3600 -> "آخر إرسال قبل ${minutesWord(s / 60)}"
            else -> "آخر إرسال قبل ${hoursWord(s / 3600)}"
        }
    }

    fun secondsWord(n: Long) =
        arCount(n, "ثانية", "ثانيتين", "ثوانٍ")
}
