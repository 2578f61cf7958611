package com.elnolin.unified.ui

import com.elnolin.unified.data.HealthCard
import com.elnolin.unified.data.ParentSetHealthCardRequest
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DecimalStyle
import java.util.Locale

const val HEALTH_MAX_TEXT = 300

/**
 * Whitespace-only text becomes null, so blank fields are sent as absent rather than as "".
 */
private fun String.trimmedOrNull(): String? = trim().ifEmpty { null }

/** Normalized card → editable form fields. */
fun toForm(card: HealthCard?): HealthCardForm {
    if (card == null) return HealthCardForm()
    // Missing fields become empty strings; chronic is collapsed to a set, so duplicate entries are
    // lost.
    return HealthCardForm(
        bloodType = card.bloodType ?: "",
        emergencyContactName = card.emergencyContactName ?: "",
        emergencyContactPhone = card.emergencyContactPhone ?: "",
        drugAllergies = card.drugAllergies ?: "",
        otherAllergies = card.otherAllergies ?: "",
        chronic = (card.chronic ?: emptyList()).toSet(),
        chronicOther = card.chronicOther ?: "",
        medications = card.medications ?: "",
        emergencyInstructions = card.emergencyInstructions ?: "",
    )
}

/**
 * Form → save request: trims text → null-if-empty,
 * chronic = the known chips (in the grid order the caller passes) followed by
 * any custom entries, sorted.
 */
fun HealthCardForm.toRequest(
    studentId: String,
    parentToken: String,
    chronicOrder: List<String> = emptyList(),
): ParentSetHealthCardRequest {
    // Known chips keep chronicOrder's order, and chips that aren't selected are dropped;
    // selections outside chronicOrder go last, sorted. Example: order [a, b, c] with chronic {x,
    // c, a} gives [a, c, x]. With an empty order, every entry counts as custom.
    val known = chronicOrder.filter { it in chronic }
    val custom = chronic.filterNot { it in chronicOrder }
    return ParentSetHealthCardRequest(
        studentId = studentId,
        parentToken = parentToken,
        bloodType = bloodType.trimmedOrNull(),
        drugAllergies = drugAllergies.trimmedOrNull(),
        otherAllergies = otherAllergies.trimmedOrNull(),
        chronic = known + custom.sorted(),
        chronicOther = chronicOther.trimmedOrNull(),
        medications = medications.trimmedOrNull(),
        emergencyInstructions = emergencyInstructions.trimmedOrNull(),
        emergencyContactName = emergencyContactName.trimmedOrNull(),
        emergencyContactPhone = emergencyContactPhone.trimmedOrNull(),
    )
}

/**
 * Arabic label for a stored blood-type code.
 * null/"" → a dash; "unknown" → Arabic explainer; else the LTR-pinned code.
 */
fun bloodTypeLabel(code: String?): String? = when {
    code.isNullOrEmpty() -> "— اختر —"
    code == "unknown" -> "غير معروفة"
    else -> "$code\u200E" // LRM keeps the code left-to-right
}

/** Comma-joined chronic labels incl. the free-text part; null when empty. */
fun chronicDisplay(h: HealthCard): String? {
    // Blank free text is dropped, so the joined string never ends with an empty item.
    val other = h.chronicOther?.takeIf { it.isNotBlank() }
    return (h.chronicLabels.orEmpty() + listOfNotNull(other))
        .joinToString("، ").ifEmpty { null }
}

/** "Last updated" line with who made the update; null when missing or unparsable. */
fun healthUpdatedText(
    updatedAt: String?,
    updatedBy: String?,
    zone: ZoneId = ZoneId.systemDefault(),
): String? {
    if (updatedAt.isNullOrBlank()) return null
    val formatted = try {
        // Input must carry an offset. Any parse or format failure returns null instead of
        // throwing. The STANDARD decimal style keeps ASCII digits under the Arabic locale.
        OffsetDateTime.parse(updatedAt)
            .atZoneSameInstant(zone)
            .format(
                DateTimeFormatter.ofPattern("d/M/yyyy h:mm a", Locale("ar"))
                    .withDecimalStyle(DecimalStyle.STANDARD),
            )
    } catch (e: Exception) {
        return null
    }
    // Any other updatedBy value adds no source suffix.
    val who = when (updatedBy) {
        "admin" -> " · من إدارة المدرسة"
        "parent" -> " · من ولي الأمر"
        else -> ""
    }
    return "آخر تحديث: $formatted$who"
}

/** Typed-error → Arabic line. */
fun healthErrorText(raw: String?): String = when (raw) {
    "invalid_chronic" -> "اختيار غير صالح في الأمراض المزمنة."
    "invalid_blood_type" -> "فصيلة الدم غير صحيحة."
    "invalid_phone" -> "رقم الطوارئ غير صحيح — اكتب رقم موبايل أردني مثل 0791234567."
    else -> "تعذّر حفظ الكرت الصحي — حاول مرة أخرى."
}
