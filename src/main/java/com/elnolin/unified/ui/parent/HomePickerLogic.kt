package com.elnolin.unified.ui.parent

import java.net.URI
import java.util.Locale

// ============================================================================
// منطق تحديد المنزل (بلا أندرويد)
// ============================================================================

const val AMMAN_LAT = 31.9539
const val AMMAN_LNG = 35.9106

const val PICKER_CITY_ZOOM = 12     // عمّان بلا موقع
const val PICKER_SCHOOL_ZOOM = 15   // على العنوان
const val PICKER_HOME_ZOOM = 16     // على موقع البيت
const val PICKER_MIN_TAP_ZOOM = 16  // أدنى تكبير يُسمح عنده بالتثبيت بالنقر
const val PICKER_MAX_ZOOM = 22      // أقصى تكبير يُقبل عنده النقر

/** قبول إحداثي يمرّره النقر: أرقام منتهية ضمن المدى + تكبير ضمن السقف الفعلي. */
fun acceptMapPick(lat: Double, lng: Double, zoom: Double): Boolean {
    if (!validLatLng(lat, lng)) return false
    if (zoom.isInfinite() || zoom.isNaN()) return false
    // Both bounds are inclusive: 16 and 22 pass, 15.9 fails.
    return zoom >= PICKER_MIN_TAP_ZOOM && zoom <= PICKER_MAX_ZOOM
}

/** نصوص رسائل الواجهة. */
const val NO_PERMISSION_TEXT = "يلزم إذن الموقع لاستخدام موقعك الحالي."
const val NOT_SAVED_TEXT = "لم يُحفظ الموقع — عدّله على الخريطة ثم احفظ."
const val FIX_FAILED_TEXT = "تعذر الوصول للموقع الحالي."
const val APPROX_PERMISSION_TEXT =
    "إذن الموقع «تقريبي». اسمح بالموقع الدقيق، أو حدّد المنزل على الخريطة."
const val SAVE_CONFIRM_TEXT =
    "يراه السائق والمدرسة، ويصلكم «الباص اقترب» بناءً عليه."
const val NO_FIX_TEXT =
    "تعذر تحديد موقعك الحالي — يرجى تفعيل خدمة الموقع في الجهاز."
const val TILES_BLOCK_TEXT =
    "لم تُحمَّل صور الخريطة، فلا يُحفظ موقع محدَّد عليها. تحقق من الإنترنت، أو استخدم موقعك الحالي."
/** دقة (بالأمتار) أسوأ من هذا تُعدّ ضعيفة. */
const val HOME_FIX_MAX_ACCURACY_M = 50f
const val AT_HOME_TITLE = "هل أنت في البيت الآن؟"

/**
 * رد فعل زر الموقع حسب إذن الجهاز:
 *  - precise      → اجلب الموقع الحالي
 *  - approximate  → لا يكفي → افتح إعدادات التطبيق ليختار «الموقع الدقيق»
 *  - none         → اطلب الإذن (النظام يُظهر نافذة الموافقة)
 */
fun allowActionOf(okFine: Boolean, okCoarse: Boolean): AllowAction = when {
    okFine -> AllowAction.FETCH
    okCoarse -> AllowAction.OPEN_SETTINGS
    else -> AllowAction.REQUEST
}

/** حالة الطلب بعد رد الإذن؛ يُعدّ الرفض بلا شرح، ويُعلَّم بعد مرتين. */
fun askStateAfter(fineGranted: Boolean, coarseGranted: Boolean, showRationale: Boolean, denials: Int): AskState = when {
    // Precise permission clears the denial count. A coarse-only grant with no rationale is flagged
    // at once. Only a full refusal without rationale counts: with denials = 1 the next count is 2,
    // so it is flagged.
    fineGranted -> AskState(false, 0)
    coarseGranted && !showRationale -> AskState(true, 0)
    !coarseGranted && !showRationale -> {
        val next = denials + 1
        AskState(next >= 2, next)
    }
    else -> AskState(false, 0)
}

/** نص لوحة «هل أنت في البيت؟» مع اسم زر الحفظ. */
fun atHomeTextOf(mode: HomePickerMode): String =
    "توضع العلامة على مكان وقوفك الآن، ثم اضغط «" + saveLabelOf(mode, true) +
        "». إن لم تكن في البيت فحدّد المنزل على الخريطة."

/**
 * حالة عرض إحداثيات المحدّد: دقة GPS إن وُجدت، أو نص الموقع التقريبي في وضع السؤال
 * قبل التعديل، وإلا الإحداثيات نفسها.
 */
fun pickerStatusOf(
    mode: HomePickerMode,
    moved: Boolean,
    source: PickSource?,
    lat: Double?,
    lng: Double?,
    acc: Float?
): PickerStatus = when {
    lat == null || lng == null || !validLatLng(lat, lng) -> PickerStatus(PickerStatusKind.NONE)
    // A GPS fix with accuracy takes priority over the ASK mode's approximate text.
    source == PickSource.GPS && acc != null ->
        PickerStatus(PickerStatusKind.ACCURACY, accuracyText(acc))
    mode == HomePickerMode.ASK && !moved ->
        PickerStatus(PickerStatusKind.APPROX, APPROX_HOME_STATUS_TEXT)
    else -> PickerStatus(PickerStatusKind.COORDS, coordsText(lat, lng))
}

/** نص دقة GPS المعروضة. */
fun accuracyText(acc: Float): String = "دقة موقعك الآن: ± ${Math.round(acc)} م"

const val APPROX_HOME_STATUS_TEXT = "موقع تقريبي حدّدته المدرسة من العنوان (الحي فقط)"

/** الإحداثيات بين علامتي عزل الاتجاه حتى لا يقلبها النص العربي. */
fun coordsText(lat: Double, lng: Double): String =
    "الموقع المحدد: \u2066${"%.5f, %.5f".format(Locale.US, lat, lng)}\u2069"

/** عنوان المحدّد حسب الوضع. */
fun pickerTitleOf(mode: HomePickerMode): String = when (mode) {
    HomePickerMode.ASK -> "هل هذا موقع بيتكم؟"
    HomePickerMode.FORCED -> "حدد موقع منزلكم على الخريطة"
    HomePickerMode.EDIT -> "تعديل موقع المنزل"
}

fun showFixJs(lat: Double, lng: Double, acc: Float): String =
    "showFix(${jsNum(lat)},${jsNum(lng)},${"%.1f".format(Locale.US, acc)});"

/** هل يبقى المحدّد عند التحديث (لا يبقى في الوضع الإجباري). */
fun refreshKeepsPicker(mode: HomePickerMode?, started: Boolean): Boolean =
    mode != null && mode != HomePickerMode.FORCED && started

/** الحفظ ممكن مع موقع محدد وبلا حفظ جارٍ، ما لم تمنعه الخريطة. */
fun canSaveHome(hasPick: Boolean, saving: Boolean, tilesBroken: Boolean, source: PickSource?): Boolean =
    hasPick && !saving && !saveBlockedByMap(tilesBroken, source)

/** بلا صور خريطة لا يُحفظ إلا موقع من GPS. */
fun saveBlockedByMap(tilesBroken: Boolean, source: PickSource?): Boolean =
    tilesBroken && source != PickSource.GPS

/** موقع بدء المحدّد: البيت إن صحّ، وإلا المدرسة، وإلا عمّان. */
fun pickerStartOf(
    stLat: Double?, stLng: Double?,
    schoolLat: Double?, schoolLng: Double?
): PickerStart {
    val scOk = validLatLng(schoolLat, schoolLng)
    // School coordinates are kept or dropped as a pair, so PickerStart never holds just one of
    // them.
    val sLat = schoolLat.takeIf { scOk }
    val sLng = schoolLng.takeIf { scOk }
    return when {
        // The home start is the only case that shows a marker. The city fallback carries no school
        // coordinates.
        stLat != null && stLng != null && validLatLng(stLat, stLng) ->
            PickerStart(stLat, stLng, PICKER_HOME_ZOOM, true, sLat, sLng)
        sLat != null && sLng != null ->
            PickerStart(sLat, sLng, PICKER_SCHOOL_ZOOM, false, sLat, sLng)
        else ->
            PickerStart(AMMAN_LAT, AMMAN_LNG, PICKER_CITY_ZOOM, false)
    }
}

/** استدعاء تهيئة المحدّد في صفحة الخريطة؛ إحداثيات المدرسة null إن لم تصح. */
fun pickerInitJs(start: PickerStart): String {
    val schoolLat = start.schoolLat
    val schoolLng = start.schoolLng
    val hasSchool = schoolLat != null && schoolLng != null && validLatLng(schoolLat, schoolLng)
    val lat = jsNum(start.lat)
    val lng = jsNum(start.lng)
    // The `!!` only runs when hasSchool has checked both values. Invalid school coordinates become
    // JS null.
    val sLat = if (hasSchool) jsNum(schoolLat!!) else "null"
    val sLng = if (hasSchool) jsNum(schoolLng!!) else "null"
    // The literal 16 must match PICKER_MIN_TAP_ZOOM, which acceptMapPick enforces again on picks
    // coming back from the page.
    return "initPicker({lat:$lat,lng:$lng,zoom:${start.zoom},marker:${start.marker}," +
        "schoolLat:$sLat,schoolLng:$sLng,minTapZoom:16});"
}

/** نص الإرشاد حسب الوضع؛ في الوضع الإجباري يُرحَّب بالاسم إن وُجد. */
fun pickerHintOf(mode: HomePickerMode, name: String?): String = when (mode) {
    HomePickerMode.ASK ->
        "العلامة على الموقع التقريبي (الحي فقط). إن كان بيتكم هنا فاضغط «نعم، هذا بيتنا». وإلا انقل العلامة إلى البيت ثم احفظ، ليصلكم «الباص اقترب» في وقته."
    HomePickerMode.FORCED -> {
        val who = name?.trim().orEmpty()
        val lead = if (who.isNotEmpty()) "أهلاً $who — " else ""
        lead + "قبل المتابعة، يجب تحديد موقع المنزل أول مرة."
    }
    HomePickerMode.EDIT -> "حدّث موقع المنزل إذا انتقلتم إلى مكان جديد."
}

/** زر الحفظ: في وضع السؤال يختلف حسب نقل العلامة. */
fun saveLabelOf(mode: HomePickerMode, moved: Boolean): String = when (mode) {
    HomePickerMode.ASK ->
        if (moved) "حفظ الموقع الجديد" else "نعم، هذا بيتنا"
    else -> "حفظ الموقع"
}

/** عنوان تأكيد الحفظ مع اسم الطالب، مع دمج «ال» في لام الجر. */
fun saveConfirmTitleOf(studentName: String?): String {
    val name = studentName?.trim().orEmpty()
    val to = when {
        name.isEmpty() -> "للطالب"
        // The length check keeps a name that is exactly "ال" out of this branch; it falls through
        // to the plain "ل" prefix.
        name.startsWith("ال") && name.length > 2 -> "لل" + name.substring(2)
        else -> "ل" + name
    }
    return "حفظ هذا الموقع بيتاً $to؟"
}

/** نص تعذّر الموقع: ضعف الدقة، وإلا طلب تفعيل خدمة الموقع. */
fun noFixTextOf(granted: Boolean): String =
    if (granted) weakFixText(null) else NO_FIX_TEXT

/** نص ضعف دقة الموقع، مع قيمة الدقة إن عُرفت. */
fun weakFixText(acc: Float?): String {
    // The number is omitted for NaN, zero or negative values. 12.6 shows as "± 13 م".
    val detail = if (acc != null && !acc.isNaN() && acc > 0f) " (± ${Math.round(acc)} م)" else ""
    return "دقة الموقع الآن ضعيفة$detail. اخرج إلى مكان مكشوف وحاول مجدداً، أو حدّد المنزل على الخريطة."
}

/**
 * WEAK when the accuracy is missing, NaN, zero or negative, or larger than 50 m. Exactly 50 m is
 * still OK.
 */
fun fixVerdictOf(acc: Float?): FixVerdict =
    if (acc == null || acc.isNaN() || acc <= 0f || acc > HOME_FIX_MAX_ACCURACY_M) FixVerdict.WEAK
    else FixVerdict.OK

/** خطأ HTTP لبلاطة من خوادم OpenStreetMap فقط: يُمرَّر التكبير ورقما البلاطة إلى الخريطة. */
fun tileHttpErrorJs(url: String?, status: Int): String? {
    // Statuses below 400 and URLs that fail to parse produce no script.
    if (url == null || status < 400) return null
    val u = try {
        URI(url)
    } catch (e: Exception) {
        return null
    }
    // Accepts only the exact host or a dot-separated subdomain of it, so a host that merely ends
    // in the same letters does not match.
    val host = u.host?.lowercase(Locale.US) ?: return null
    if (host != "tile.openstreetmap.org" && !host.endsWith(".tile.openstreetmap.org")) return null
    // Only the digit groups reach the script: zoom has 1–2 digits, x and y have up to 9. Query
    // strings and other paths give null.
    val m = Regex("^/(\\d{1,2})/(\\d{1,9})/(\\d{1,9})\\.png$").find(u.path ?: return null)
        ?: return null
    val z = m.groupValues[1]
    val x = m.groupValues[2]
    val y = m.groupValues[3]
    return "tileHttpError($z,$x,$y);"
}

/** أرقام إنجليزية، نقطة عشرية، بلا تجميع ألفي: صالحة كمعاملات JS حرفياً. */
private fun jsNum(v: Double) = "%.7f".format(Locale.US, v)

/**
 * Rejects non-finite values and out-of-range values, with bounds inclusive. Also rejects exactly
 * (0.0, 0.0), which is treated as "no location". For example, (0.0, 0.0) is false and (90.0,
 * -180.0) is true.
 */
fun validLatLng(lat: Double?, lng: Double?): Boolean =
    lat != null && lng != null && lat.isFinite() && lng.isFinite() &&
        lat >= -90.0 && lat <= 90.0 && lng >= -180.0 && lng <= 180.0 &&
        !(lat == 0.0 && lng == 0.0)

/** نوع إذن الموقع الممنوح. */
fun locPermOf(okFine: Boolean, okCoarse: Boolean): LocPerm = when {
    okFine -> LocPerm.PRECISE
    okCoarse -> LocPerm.APPROXIMATE
    else -> LocPerm.NONE
}

/** التأكيد مطلوب إلا في وضع السؤال دون نقل العلامة. */
fun needsSaveConfirm(mode: HomePickerMode, moved: Boolean): Boolean =
    mode != HomePickerMode.ASK || moved
