/*
 * Renders the current month's attendance summary into a caller's column. It shows four equal tiles
 * for present out of work days, late, absent and leave counts, then a one-line text combining
 * compliance, total late minutes and early departures, then one row per recorded day. Day rows
 * take their chip label and colours from statusStyle, which reuses the tile colours so a day's
 * chip matches its tile. All values come from the TeacherMonth passed in; the class only formats
 * them.
 */
package com.elnolin.unified.ui.teacher

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elnolin.unified.data.TeacherMonth
import com.elnolin.unified.ui.theme.DangerRedDark
import com.elnolin.unified.ui.theme.DangerRedTint
import com.elnolin.unified.ui.theme.Ink
import com.elnolin.unified.ui.theme.NeutralChip
import com.elnolin.unified.ui.theme.Purple
import com.elnolin.unified.ui.theme.PurpleTint
import com.elnolin.unified.ui.theme.SectionTitle
import com.elnolin.unified.ui.theme.StatTile
import com.elnolin.unified.ui.theme.StatusChip
import com.elnolin.unified.ui.theme.SuccessGreenDark
import com.elnolin.unified.ui.theme.SuccessGreenTint
import com.elnolin.unified.ui.theme.TextSecondary
import com.elnolin.unified.ui.theme.ThinDivider
import com.elnolin.unified.ui.theme.WarningAmber
import com.elnolin.unified.ui.theme.WarningAmberTint

internal class TeacherMonthSummaryContent(
    private val month: TeacherMonth,
) {

    @Composable
    operator fun invoke(
        appCard: ColumnScope,
    ) {
        SectionTitle("ملخص هذا الشهر")
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Shows present over work days as a fraction, so 18 present of 22 work days reads
            // "18/22". The other tiles show plain counts.
            StatTile(
                "${month.present}/${month.workDays}",
                "حضور",
                SuccessGreenTint,
                SuccessGreenDark,
                SuccessGreenDark,
                Modifier.weight(1f),
            )
            StatTile(
                month.late.toString(),
                "تأخر",
                WarningAmberTint,
                WarningAmber,
                WarningAmber,
                Modifier.weight(1f),
            )
            StatTile(
                month.absent.toString(),
                "غياب",
                DangerRedTint,
                DangerRedDark,
                DangerRedDark,
                Modifier.weight(1f),
            )
            StatTile(
                month.leave.toString(),
                "إجازة",
                PurpleTint,
                Purple,
                Purple,
                Modifier.weight(1f),
            )
        }
        Spacer(Modifier.height(8.dp))
        // A null percentage means no day has been counted yet, and it yields the fallback text
        // instead. A value of 95 gives the compliance label followed by "95%".
        val compliance = month.compliancePct?.let { "نسبة الالتزام: $it%" }
            ?: "لا توجد أيام محسوبة بعد"
        // Each optional part carries its own " · " separator and is empty at zero, so the parts
        // join cleanly. For example, compliance 90, 35 late minutes and 0 early leaves give the
        // compliance text plus only the late-minutes part.
        val lateText = if (month.lateMinutes > 0) " · مجموع التأخر ${month.lateMinutes} دقيقة" else ""
        val earlyText = if (month.earlyLeave > 0) " · انصراف مبكر ${month.earlyLeave}" else ""
        Text(
            compliance + lateText + earlyText,
            color = TextSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
        // With no days, the list and its spacer are skipped entirely.
        if (month.days.isNotEmpty()) {
            Spacer(Modifier.height(10.dp))
            // Newest day first
            for (day in month.days.sortedByDescending { it.date }) {
                // statusStyle returns the text colour before the background, so these names are
                // passed back in StatusChip's background-then-colour order below. An unknown
                // status shows its raw string in neutral colours.
                val (label, chipColor, chipBackground) = statusStyle(day.status)
                Row(
                    Modifier.fillMaxWidth().padding(vertical = 5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(dayLabel(day.date), Modifier.weight(1f), Ink, 14.sp)
                    // Joins whichever times exist. Both give "in – out", only a check-in gives
                    // that time alone, and neither leaves the text empty.
                    Text(
                        listOfNotNull(day.checkIn, day.checkOut).joinToString(" – "),
                        color = TextSecondary,
                        fontSize = 13.sp,
                    )
                    Spacer(Modifier.width(8.dp))
                    StatusChip(label, chipBackground, chipColor)
                }
                ThinDivider()
            }
        }
    }
}

/** A day's status as (chip label, text colour, background), in the colours of the month's stat tiles. */
internal fun statusStyle(status: String): Triple<String, Color, Color> = when (status) {
    "present" -> Triple("حاضر", SuccessGreenDark, SuccessGreenTint)
    "late" -> Triple("متأخر", WarningAmber, WarningAmberTint)
    "absent" -> Triple("غائب", DangerRedDark, DangerRedTint)
    "leave" -> Triple("إجازة", Purple, PurpleTint)
    else -> Triple(status, TextSecondary, NeutralChip)
}
