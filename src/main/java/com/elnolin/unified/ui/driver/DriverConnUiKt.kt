/*
 * Turns a raw tracking snapshot into display-ready connection state for the driver panels. The
 * function first overrides the snapshot's location switch with the phone's live setting. It then
 * asks TrackingHealthLogic for the state and three elapsed durations, builds an optional location
 * banner, and picks chip text, tone, home line and detail per state. TrackingTexts renders the
 * elapsed times as phrases.
 */
@file:JvmName("DriverConnUiKt")

package com.elnolin.unified.ui.driver

import com.elnolin.unified.service.TrackingHealthLogic
import com.elnolin.unified.service.TrackingSnapshot
import com.elnolin.unified.service.TrackingState
import com.elnolin.unified.service.TrackingTexts

/**
 * الحالة المشتقة الوحيدة — تُحسب من snapshot دفعة واحدة. نصوص
 * "منذ" و"آخر إرسال" من [TrackingTexts].
 *
 * @param snapshot [TrackingSnapshot] الخام من الخدمة، تُستبدل فيه
 *   حالة خدمة الموقع بـ [locationEnabled].
 * @param nowMs الزمن الحالي.
 * @param locationEnabled هل خدمة الموقع مفعّلة في الهاتف.
 * @param subscriptionEnded هل انتهى اشتراك المدرسة.
 * @param savedPoints عدد النقاط المحفوظة على الهاتف بانتظار الإرسال.
 * @param checkNoReading إظهار شريط التنبيه عند غياب قراءة الموقع.
 */
fun driverConnUi(
    snapshot: TrackingSnapshot,
    nowMs: Long,
    locationEnabled: Boolean,
    subscriptionEnded: Boolean,
    savedPoints: Int,
    checkNoReading: Boolean,
): DriverConnUi {
    // The copy keeps every other snapshot field. All logic calls below read view, so the state,
    // durations and banner are judged with the same location setting.
    val view = snapshot.copy(
        locationSwitchOn = locationEnabled,
    )
    val logic = TrackingHealthLogic
    val state = logic.state(view, nowMs)
    val sinceLost = logic.connectionLostMs(view, nowMs)
    val sinceReading = logic.readingSilenceMs(view, nowMs)
    val sinceAccepted = logic.acceptedSilenceMs(view, nowMs)

    // The banner is chosen apart from the state. Location off wins over the no-reading check,
    // which applies only when checkNoReading is true and logic.noReading holds; otherwise there is
    // no banner.
    val banner = when {
        !locationEnabled -> DriverLocationBanner(
            "خدمة الموقع مطفأة في الهاتف — موقع الباص لا يصل للأهل والمدرسة",
            "تشغيل",
            BannerAction.TURN_ON_LOCATION,
        )
        // This phrase measures time since the last location reading, not since the last accepted
        // fix.
        checkNoReading && logic.noReading(view, nowMs) -> DriverLocationBanner(
            "لم يلتقط الهاتف أي موقع ${TrackingTexts.sinceText(sinceReading)} — ضع الهاتف قرب الزجاج في مكان مكشوف",
            "إعادة المحاولة",
            BannerAction.RETRY_LOCATION,
        )
        else -> null
    }

    // This when has no else, so it must cover every TrackingState case, and each branch passes the
    // same banner through.
    return when (state) {
        TrackingState.GPS_OFF -> DriverConnUi(
            state = state,
            chipText = "لا موقع",
            tone = ConnTone.RED,
            homeLine = "خدمة الموقع مطفأة في الهاتف",
            detail = null,
            detailStrong = false,
            banner = banner,
        )
        TrackingState.CHECKING -> DriverConnUi(
            state = state,
            chipText = "جارٍ الاتصال",
            tone = ConnTone.GREY,
            homeLine = "جارٍ الاتصال…",
            detail = null,
            detailStrong = false,
            banner = banner,
        )
        // An ended subscription replaces the lost-connection wording entirely, so since is used
        // only in the else branch. A savedPoints above zero, e.g. 12, shows "(12)" in the text;
        // zero or less uses the generic wording with no count.
        TrackingState.NO_CONNECTION -> {
            val since = TrackingTexts.sinceText(sinceLost)
            if (subscriptionEnded) DriverConnUi(
                state = state,
                chipText = "لا اتصال",
                tone = ConnTone.RED,
                homeLine = "لا يُرسل الموقع: انتهى اشتراك المدرسة",
                detail = """لا يُرسل الموقع لأن اشتراك المدرسة في النظام انتهى. ${
                    if (savedPoints > 0) "النقاط محفوظة على الهاتف ($savedPoints) وتُرسل بعد تجديد الاشتراك." else "النقاط تُحفظ على الهاتف وتُرسل بعد تجديد الاشتراك."
                }""",
                detailStrong = true,
                banner = banner,
            )
            else DriverConnUi(
                state = state,
                chipText = "لا اتصال",
                tone = ConnTone.RED,
                homeLine = "لا اتصال مع النظام $since",
                detail = "لا اتصال مع النظام $since. " + if (savedPoints > 0) "النقاط محفوظة على الهاتف ($savedPoints) وتُرسل عند عودة الاتصال." else "النقاط تُحفظ على الهاتف وتُرسل عند عودة الاتصال.",
                detailStrong = true,
                banner = banner,
            )
        }
        // NO_READING counts from the last reading, while WEAK_FIX below counts from the last
        // accepted fix and uses amber instead of red.
        TrackingState.NO_READING -> DriverConnUi(
            state = state,
            chipText = "لا موقع",
            tone = ConnTone.RED,
            homeLine = "لا يلتقط الهاتف موقعاً ${TrackingTexts.sinceText(sinceReading)}",
            detail = null,
            detailStrong = false,
            banner = banner,
        )
        TrackingState.WEAK_FIX -> {
            val sinceText = TrackingTexts.sinceText(sinceAccepted)
            DriverConnUi(
                state = state,
                chipText = "لا موقع",
                tone = ConnTone.AMBER,
                homeLine = "لا يلتقط الهاتف موقعاً دقيقاً $sinceText",
                detail = "لم يلتقط الهاتف موقعاً دقيقاً $sinceText.",
                detailStrong = true,
                banner = banner,
            )
        }
        TrackingState.OK -> DriverConnUi(
            state = state,
            chipText = "متصل",
            tone = ConnTone.GREEN,
            homeLine = "متصل مع النظام",
            detail = if (view.lastSendOkAt > 0) {
                // A lastSendOkAt of zero or less yields a null detail. Otherwise the elapsed time
                // is passed on, e.g. nowMs 100000 and lastSendOkAt 40000 give 60000 ms.
                TrackingTexts.lastSendText(nowMs - view.lastSendOkAt)
            } else null,
            detailStrong = false,
            banner = banner,
        )
    }
}
