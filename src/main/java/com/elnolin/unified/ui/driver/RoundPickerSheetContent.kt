package com.elnolin.unified.ui.driver

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.elnolin.unified.data.MyRoundEntry
import com.elnolin.unified.ui.theme.AppButton
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.IconTile
import com.elnolin.unified.ui.theme.BrandBlue
import com.elnolin.unified.ui.theme.BrandBlueDark
import com.elnolin.unified.ui.theme.BrandBlueTint
import com.elnolin.unified.ui.theme.Ink
import com.elnolin.unified.ui.theme.NeutralBackground
import com.elnolin.unified.ui.theme.NeutralBorder
import com.elnolin.unified.ui.theme.SuccessGreenDark
import com.elnolin.unified.ui.theme.SuccessGreenTint
import com.elnolin.unified.ui.theme.TextSecondary

/**
 * Inner body of the driver's round picker bottom sheet.
 *
 * Layout:
 *  - "اختر الجولة" sheet heading at top (`Ink`, titleLarge)
 *  - One row per round in `availableRounds`. Selected row gets a 2dp
 *    `BrandBlue` border + `BrandBlueTint` fill; unselected rows have a
 *    1.5dp `NeutralBorder` border on white. Rounds already completed today
 *    are dimmed, borderless and not tappable.
 *  - Primary action button at the bottom — "ابدأ <alias>" against the
 *    currently [selectedRoundCode], or "اختر جولة" when no selectable
 *    round matches it.
 *
 * Arabic strings are inline.
 *
 * @param availableRounds List of [MyRoundEntry] rows, rendered in the
 *   order received.
 * @param selectedRoundCode Host-managed selection key. When no pickable
 *   row matches it, no row renders as selected and the action button is
 *   disabled with the label "اختر جولة".
 * @param onSelect Called with the tapped row's round code.
 * @param onConfirm Called when the primary action button is tapped.
 */
@Composable
internal fun RoundPickerSheetContent(
    availableRounds: List<MyRoundEntry>,
    selectedRoundCode: String?,
    onSelect: (roundCode: String) -> Unit,
    onConfirm: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Sheet heading.
        Text(
            text = "اختر الجولة",
            style = MaterialTheme.typography.titleLarge,
            color = Ink,
        )

        // One row per round.
        availableRounds.forEach { entry ->
            // Selected = match by roundCode AND the entry isn't already
            // done today (a completed-today row can't be re-picked, so it
            // should never render as "selected").
            val isSelected = entry.roundCode == selectedRoundCode && !entry.completedToday
            // Only type "L" counts as a home round; any other type value is shown as a school
            // round.
            val isHomeRound = entry.type == "L"
            val rowShape = RoundedCornerShape(16.dp)
            // Modifier order matters: the clip comes before the background so the fill follows the
            // rounded shape, and the dimming alpha comes after the background and border, so it
            // fades only the row's contents.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(rowShape)
                    .background(
                        color = when (true) {
                            // isSelected already excludes completed rows, so completed and
                            // selected never compete here; completed rows get the grey fill.
                            entry.completedToday -> NeutralBackground
                            isSelected -> BrandBlueTint
                            else -> Color.White
                        },
                    )
                    .border(
                        width = if (isSelected) 2.dp else 1.5.dp,
                        color = when (true) {
                            // Completed rows keep the 1.5dp width but draw the border transparent.
                            isSelected -> BrandBlue
                            entry.completedToday -> Color.Transparent
                            else -> NeutralBorder
                        },
                        shape = rowShape,
                    )
                    // A completed row can't be re-opened for today, so its
                    // click is disabled.
                    .clickable(enabled = !entry.completedToday) { onSelect(entry.roundCode) }
                    // Completed rows are dimmed.
                    .alpha(if (entry.completedToday) 0.65f else 1f)
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Leading icon, one of three states:
                //   1. completedToday   → check
                //   2. isHome round     → house
                //   3. regular round    → school
                val leadingIcon = when (true) {
                    // Completed is checked first so a finished home round shows the check, not the
                    // house.
                    entry.completedToday -> AppIcons.Check
                    isHomeRound -> AppIcons.House
                    else -> AppIcons.School
                }
                // Both colours follow the same precedence as the row: completed first, then
                // selected, then the default.
                IconTile(
                    leadingIcon,
                    when (true) {
                        entry.completedToday -> SuccessGreenTint
                        isSelected -> BrandBlue
                        else -> BrandBlueTint
                    },
                    when (true) {
                        entry.completedToday -> SuccessGreenDark
                        isSelected -> Color.White
                        else -> BrandBlue
                    },
                )
                Spacer(Modifier.width(12.dp))

                // Middle column — title (alias) then the round code,
                // round state and expected start time.
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A missing or blank alias falls back to a per-type label.
                    val title = entry.alias?.takeUnless { it.isBlank() }
                        ?: if (isHomeRound) "جولة الذهاب للمنزل" else "جولة القدوم للمدرسة"
                    Text(
                        text = title,
                        style = MaterialTheme.typography.titleSmall,
                        color = Ink,
                    )
                    // The completed state replaces the type label rather than adding to it.
                    val statusText = when (true) {
                        entry.completedToday -> " · انتهت اليوم"
                        isHomeRound -> " · ذهاب للمنزل"
                        else -> " · قدوم للمدرسة"
                    }
                    // Expected-start clock as a leading " · " segment; empty
                    // when there is no time, when its first five characters
                    // aren't a full HH:MM, or when the round is already done.
                    val expectedStartText = entry.expectedStartTime
                        ?.let { raw ->
                            raw.take(5).takeIf { it.length == 5 && it[2] == ':' && it.removeRange(2, 3).all(Char::isDigit) }
                        }
                        ?.let { hhmm ->
                            if (entry.completedToday) "" else " · الانطلاق $hhmm"
                        }
                        .orEmpty()
                    // Segments already carry their " · " prefix, e.g. "R12" + " · ذهاب للمنزل" + "
                    // · الانطلاق 07:30" from an expectedStartTime of "07:30:00". A value such as
                    // "7:30" is only 4 characters and is dropped.
                    Text(
                        text = "${entry.roundCode}$statusText$expectedStartText",
                        style = MaterialTheme.typography.bodySmall,
                        color = if (isSelected) BrandBlueDark else TextSecondary,
                    )
                }

                // Trailing radio button on rows that can still be picked.
                if (!entry.completedToday) {
                    // Tapping the radio selects the same code as tapping the row, so both paths
                    // report identical selections.
                    RadioButton(
                        selected = isSelected,
                        onClick = { onSelect(entry.roundCode) },
                        colors = RadioButtonDefaults.colors(selectedColor = BrandBlue),
                    )
                }
            }
        }

        // Primary action at the bottom. Enabled only when a non-completed
        // round row is currently selected.
        val hasSelectedRow = availableRounds.any {
            // Also false for an empty list, leaving the button disabled.
            it.roundCode == selectedRoundCode && !it.completedToday
        }
        // Same predicate as hasSelectedRow. If several entries share the selected code, each
        // non-completed one renders as selected, but the button label uses the first in list
        // order.
        val activeRow = availableRounds.firstOrNull {
            it.roundCode == selectedRoundCode && !it.completedToday
        }
        val buttonText = if (activeRow != null) {
            // Mirrors the row title fallback; keep the two in sync or the button names a different
            // round than the row.
            val roundKind = activeRow.alias?.takeUnless { it.isBlank() }
                ?: if (activeRow.type == "L") "جولة الذهاب للمنزل" else "جولة القدوم للمدرسة"
            "ابدأ $roundKind (${activeRow.roundCode})"
        } else {
            "اختر جولة"
        }
        // onConfirm gets no round code, so the host must act on its own selectedRoundCode.
        AppButton(
            text = buttonText,
            onClick = onConfirm,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            leadingIcon = AppIcons.Play,
            enabled = hasSelectedRow,
            height = 56.dp,
        )
        // Footnote below the action button.
        Text(
            text = "إذا كان أحد التصاريح ناقصاً تظهر قائمة التصاريح أولاً.",
            modifier = Modifier.fillMaxWidth(),
            color = TextSecondary,
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Center,
        )
    }
}
