package com.elnolin.unified.ui.attendant

import com.elnolin.unified.service.TrackingTexts

/**
 * مَنطق شريط حالة التتبّع البحت.
 * كل الأزمنة أرقام ميلي‑ثانية؛ أوّل شرط يتحقّق من الأعلى للأسفل يحدّد الشريط.
 */
object TrackingBannerLogic {

    /** صَمت الإحداثيات (ms): أكثر من دقيقة بلا موقع ⇒ شريط «لم يلتقط». */
    const val NO_FIX_AFTER_MS = 60_000L

    /** لا شريط صمت أو رفع قبل مرور هذه المدة على إظهار الشريط (ms). */
    const val HOLD_AFTER_RESUME_MS = 15_000L

    /** صَمت الرفع (ms): فشل متّصل دقيقتين على الأقل مع إحداثيات حديثة ⇒ شريط عدم الوصول. */
    const val NO_UPLOAD_AFTER_MS = 120_000L

    // النصوص العربية الثابتة.
    const val TEXT_LOCATION_OFF =
        "موقعك لا يصل: خدمة الموقع مطفأة في الهاتف"
    const val TEXT_PERMISSION_APPROXIMATE =
        "موقعك لا يصل: إذن الموقع «تقريبي». اضغطي «إصلاح» ثم اختاري «دقيق»"
    const val TEXT_PERMISSION_MISSING =
        "موقعك لا يصل: إذن الموقع غير مفعّل"
    const val TEXT_NO_INTERNET =
        "موقعك لا يصل: لا اتصال بالإنترنت — القراءات محفوظة وتُرسل عند عودة الاتصال"
    const val TEXT_SERVER_FAILING =
        "موقعك لا يصل: تعذّر الاتصال بالخادم — القراءات محفوظة وتُرسل عند عودة الاتصال"

    /** قرار الشريط — أول شرط صحيح من الأعلى للأسفل يَكسب. */
    fun banner(i: TrackingBannerInput): TrackingBanner? {
        // 1) لا تتبّع مطلوب الآن ⇒ لا شريط.
        if (!i.expected) return null

        // 2) خدمة الموقع مطفأة.
        if (!i.locationOn) return TrackingBanner(
            kind = TrackingBannerKind.LOCATION_OFF,
            tone = TrackingBannerTone.RED,
            text = TEXT_LOCATION_OFF,
            actionLabel = ACTION_TURN_ON,
            action = TrackingBannerAction.TURN_ON_LOCATION,
        )

        // 3) إذن الموقع ناقص ⇒ نَص يميّز التقريبي عن المفقود (إصلاحها واحد).
        if (!i.fineGranted) {
            // Coarse granted without fine gets the approximate-permission text.
            if (i.coarseGranted) return TrackingBanner(
                kind = TrackingBannerKind.PERMISSION_APPROXIMATE,
                tone = TrackingBannerTone.RED,
                text = TEXT_PERMISSION_APPROXIMATE,
                actionLabel = ACTION_FIX,
                action = TrackingBannerAction.FIX_PERMISSION,
            )
            return TrackingBanner(
                kind = TrackingBannerKind.PERMISSION_MISSING,
                tone = TrackingBannerTone.RED,
                text = TEXT_PERMISSION_MISSING,
                actionLabel = ACTION_FIX,
                action = TrackingBannerAction.FIX_PERMISSION,
            )
        }

        // 4) مهلة بعد الإظهار، ثم صَمت الإحداثيات أكثر من دقيقة.
        val displayed = i.nowMs - i.shownAtMs
        // The hold is checked after the location and permission checks, so those banners appear
        // immediately and only the silence and upload banners wait.
        if (displayed < HOLD_AFTER_RESUME_MS) return null
        val silence = noFixSilenceMs(i)
        // Strictly greater: exactly 60_000 ms of silence shows no banner.
        if (silence > NO_FIX_AFTER_MS) return TrackingBanner(
            kind = TrackingBannerKind.NO_FIX,
            tone = TrackingBannerTone.AMBER,
            text = noFixText(silence),
            actionLabel = ACTION_RETRY,
            action = TrackingBannerAction.RETRY,
        )

        // 5) إحداثية حديثة وفشل رفع حديث ومتّصل ⇒ الشبكة/الخادم؛ إصلاحها خارج التطبيق.
        val lastFix = i.lastFixAtMs
        // Inclusive 0..60 s window. A timestamp ahead of nowMs gives a negative difference, so it
        // is not fresh.
        val fixFresh = lastFix != null &&
            i.nowMs - lastFix in 0L..60_000L
        val failingSince = i.uploadFailingSinceMs
        val failedAt = i.lastUploadFailedAtMs
        val failureFresh = failedAt != null &&
            i.nowMs - failedAt in 0L..60_000L
        // All three must hold. Example: failing since 120_000 ms ago plus a failure 30 s ago and a
        // fix 10 s ago shows the banner. At 119_999 ms it does not.
        if (fixFresh && failureFresh && failingSince != null &&
            i.nowMs - failingSince >= NO_UPLOAD_AFTER_MS
        ) {
            // No action button, because the cause is outside the app.
            return TrackingBanner(
                kind = TrackingBannerKind.NO_UPLOAD,
                tone = TrackingBannerTone.AMBER,
                text = if (i.uploadFailureIsNetwork) TEXT_NO_INTERNET else TEXT_SERVER_FAILING,
                actionLabel = null,
                action = null,
            )
        }

        // 6) كلّ شيء سليم ⇒ لا شريط.
        return null
    }

    /** محجوب = خدمة الموقع مطفأة أو الإذن الدقيق غير ممنوح. */
    fun isBlocked(i: TrackingBannerInput): Boolean = !i.locationOn || !i.fineGranted

    /**
     * صمت الإحداثيات (ms) — منذ الأحدث بين بداية الإحصاء (بداية التتبّع عند
     * توفّرها، وإلا إظهار الشريط) وآخر إحداثية سُجّلت؛ لا يقلّ عن صفر.
     */
    fun noFixSilenceMs(i: TrackingBannerInput): Long {
        val start = i.trackingStartedAtMs ?: i.shownAtMs
        // Long.MIN_VALUE stands in for a missing fix so maxOf always picks start, and nowMs is
        // never subtracted from MIN_VALUE, which would overflow.
        val reference = maxOf(start, i.lastFixAtMs ?: Long.MIN_VALUE)
        // A reference later than nowMs, such as a future fix time, yields 0, not a negative
        // silence.
        return (i.nowMs - reference).coerceAtLeast(0L)
    }

    /**
     * نص صمت الإحداثيات: أقل من دقيقتين ⇒ «منذ أكثر من دقيقة»، أقل من ساعة ⇒
     * عدد الدقائق، وإلا «منذ أكثر من ساعة».
     *
     * @param noFixSilenceMs صمت الإحداثيات بالميلي‑ثانية؛ السالب يُعامَل كصفر.
     */
    fun noFixText(noFixSilenceMs: Long): String {
        // Integer division. 90_000 ms gives 1 minute, the "more than a minute" text. 150_000 ms
        // gives 2 minutes, the minute count.
        val minutes = noFixSilenceMs.coerceAtLeast(0L) / 60_000L
        val duration = when {
            minutes < 2 -> "منذ أكثر من دقيقة"
            minutes < 60 -> "منذ ${TrackingTexts.minutesWord(minutes)}"
            else -> "منذ أكثر من ساعة"
        }
        return "لم يلتقط هاتفك أي موقع $duration"
    }

    /**
     * هل يُعاد تشغيل التتبّع بعد الإصلاح؟ نَعم فقط إن كانت القيمة السابقة true
     * والتتبّع مطلوب وغير محجوب.
     */
    fun shouldRestartAfterFix(previouslyExpected: Boolean?, i: TrackingBannerInput): Boolean =
        previouslyExpected == true && i.expected && !isBlocked(i)

    // ── نصوص الأزرار ────────────────────

    const val ACTION_TURN_ON = "تشغيل"
    const val ACTION_FIX = "إصلاح"
    const val ACTION_RETRY = "إعادة المحاولة"
}
