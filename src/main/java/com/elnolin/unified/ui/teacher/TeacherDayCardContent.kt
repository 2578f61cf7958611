/*
 * Renders the body of the teacher's daily attendance card into a caller's column. It shows a
 * header with the official hours and a details button, check-in and check-out tiles, an optional
 * review chip, and then one action area chosen from today's state. The class only holds a
 * TeacherTodayResponse snapshot and callbacks, so the displayed step advances only when it is
 * rebuilt with an updated response. ReviewChip turns the chip computed by TeacherCheckLogic into
 * themed colours.
 */
package com.elnolin.unified.ui.teacher

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elnolin.unified.data.TeacherTodayResponse
import com.elnolin.unified.ui.theme.AppButton
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.BrandBlue
import com.elnolin.unified.ui.theme.BrandBlueTint
import com.elnolin.unified.ui.theme.DangerRedDark
import com.elnolin.unified.ui.theme.DangerRedTint
import com.elnolin.unified.ui.theme.IconTile
import com.elnolin.unified.ui.theme.Ink
import com.elnolin.unified.ui.theme.NeutralSurfaceAlt
import com.elnolin.unified.ui.theme.StatTile
import com.elnolin.unified.ui.theme.StatusChip
import com.elnolin.unified.ui.theme.SuccessGreen
import com.elnolin.unified.ui.theme.SuccessGreenDark
import com.elnolin.unified.ui.theme.SuccessGreenTint
import com.elnolin.unified.ui.theme.TextSecondary
import com.elnolin.unified.ui.theme.WarningAmber
import com.elnolin.unified.ui.theme.WarningAmberTint

/**
 * Built from immutable values. busy is shared by both check buttons as their loading state, and
 * onCheck receives the literal "in" or "out".
 */
internal class TeacherDayCardContent(
    private val today: TeacherTodayResponse,
    private val onCheck: (String) -> Unit,
    private val busy: Boolean,
    private val onOpen: () -> Unit,
) {

    @Composable
    operator fun invoke(
        appCard: ColumnScope,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconTile(AppIcons.Clock, BrandBlueTint, BrandBlue, Modifier, 40.dp, 20.dp, 12.dp)
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text("دوامي اليوم", color = Ink, style = MaterialTheme.typography.titleMedium)
                Text(
                    "الدوام الرسمي ${today.dayStart} – ${today.dayEnd}",
                    color = TextSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            TextButton(onOpen) {
                Text("التفاصيل")
            }
        }
        Spacer(Modifier.height(10.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A missing time shows a dash. The two tiles get equal weight, so they split the row
            // evenly.
            StatTile(
                today.checkIn ?: "—",
                "الحضور",
                NeutralSurfaceAlt,
                Ink,
                TextSecondary,
                Modifier.weight(1f),
            )
            StatTile(
                today.checkOut ?: "—",
                "الانصراف",
                NeutralSurfaceAlt,
                Ink,
                TextSecondary,
                Modifier.weight(1f),
            )
        }
        // The chip and its spacer are drawn only when TeacherCheckLogic returns a chip, so a
        // normal check adds no gap.
        val chip = TeacherCheckLogic.chip(today.outside, today.unverified, today.review)
        if (chip != null) {
            Spacer(Modifier.height(8.dp))
            ReviewChip(chip)
        }
        Spacer(Modifier.height(12.dp))
        // Branch order matters here. The non-school-day message appears only while nothing is
        // checked in, so a check-in made on such a day still falls through to the check-out button
        // and then the completed row. For example, schoolDay false with checkIn "08:00" and
        // checkOut null shows the check-out button.
        if (!today.schoolDay && today.checkIn == null) {
            Text(
                "اليوم ليس يوم دوام رسمي.",
                color = TextSecondary,
                style = MaterialTheme.typography.bodyMedium,
            )
        } else if (today.checkIn == null) {
            // remember keyed on onCheck keeps the same lambda across recompositions until a
            // different onCheck is passed, so the button is not handed a new callback each time.
            val checkIn = remember(onCheck) { { onCheck("in") } }
            AppButton(
                "تسجيل بداية الدوام",
                checkIn,
                Modifier.fillMaxWidth(),
                AppIcons.MapPin,
                loading = busy,
                color = SuccessGreen,
            )
        } else if (today.checkOut == null) {
            val checkOut = remember(onCheck) { { onCheck("out") } }
            AppButton(
                "تسجيل نهاية الدوام",
                checkOut,
                Modifier.fillMaxWidth(),
                AppIcons.LogOut,
                loading = busy,
            )
        } else {
            // Reached only when both times are present. No button is offered, so a finished day
            // cannot be checked again from this card.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(AppIcons.Check, null, Modifier.size(18.dp), SuccessGreen)
                Spacer(Modifier.width(6.dp))
                Text("اكتمل تسجيل دوام اليوم.", color = SuccessGreenDark, fontWeight = FontWeight.SemiBold)
            }
        }
        Spacer(Modifier.height(6.dp))
        // Shown under every branch, including the non-school-day message.
        Text(
            "يُحفظ موقعك لحظة التسجيل فقط.",
            color = TextSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/** The review state of an out-of-fence or unverified check: amber while pending, green accepted, red rejected. */
@Composable
internal fun ReviewChip(chip: TeacherCheckLogic.Chip) {
    // The when has no else branch, so a new tone added to ChipTone will not compile until it is
    // given colours here.
    val (bg, fg) = when (chip.tone) {
        TeacherCheckLogic.ChipTone.PENDING -> WarningAmberTint to WarningAmber
        TeacherCheckLogic.ChipTone.ACCEPTED -> SuccessGreenTint to SuccessGreenDark
        TeacherCheckLogic.ChipTone.REJECTED -> DangerRedTint to DangerRedDark
    }
    StatusChip(chip.text, bg, fg)
}
