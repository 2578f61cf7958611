package com.elnolin.unified.ui.attendant

/** مدخلات قرار شريط التتبّع — قيم بسيطة فقط، بلا كائنات أندرويد. */
data class TrackingBannerInput(
    /** هل التتبّع مطلوب الآن؟ */
    val expected: Boolean,
    val locationOn: Boolean,
    val fineGranted: Boolean,
    val coarseGranted: Boolean,
    val nowMs: Long,
    /** وقت إظهار الشريط — مرجع الصمت إن غاب [trackingStartedAtMs]. */
    val shownAtMs: Long,
    /** بداية التتبّع؛ null ⇒ يُستعمل [shownAtMs] بدلاً منها. */
    val trackingStartedAtMs: Long?,
    val lastFixAtMs: Long?,
    /** بداية فشل الرفع المتّصل (null ما دام الرفع ماضياً). */
    val uploadFailingSinceMs: Long? = null,
    /** هل الفشل المتّصل بسبب انقطاع الإنترنت؟ */
    val uploadFailureIsNetwork: Boolean = true,
    /** آخر فشل رفع — يُعدّ حديثاً إذا حدث خلال آخر دقيقة. */
    val lastUploadFailedAtMs: Long? = null,
)
