/*
 * Renders a leave-request form inside the caller's column, with a start date chosen from the given
 * dates, a length of one to seven days, a type chosen from a key-to-label map, and a reason. All
 * four values live in state holders that the caller owns and passes in. On submit, the inclusive
 * end date is computed from the start and length. The caller's callback then receives ISO date
 * strings, the type key, the trimmed reason, and a lambda that clears the reason. The shared
 * dayLabel helper formats every date shown.
 */
package com.elnolin.unified.ui.teacher

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elnolin.unified.ui.theme.AppButton
import com.elnolin.unified.ui.theme.SectionTitle
import com.elnolin.unified.ui.theme.TextSecondary
import com.elnolin.unified.ui.theme.appFieldColors
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

@Composable
internal fun ColumnScope.LeaveRequestCardContent(
    dates: List<LocalDate>,
    types: Map<String, String>,
    onRequestLeave: (String, String, String, String, () -> Unit) -> Unit,
    busy: Boolean,
    fromState: MutableState<LocalDate>,
    daysState: MutableIntState,
    typeState: MutableState<String>,
    reasonState: MutableState<String>,
) {
    // Delegating to the passed holders means each chip click or edit writes straight into the
    // caller's state, which recomposes anything reading it.
    var from by fromState
    var days by daysState
    var type by typeState
    var reason by reasonState

    // Header
    SectionTitle("طلب إجازة")
    Spacer(Modifier.height(8.dp))

    // FROM DATE
    Text("من يوم", color = TextSecondary, fontSize = 13.sp)
    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp), contentPadding = PaddingValues(vertical = 6.dp)) {
        // Selection is by equality with from, so if the caller's start date is not among dates, no
        // chip appears selected until one is clicked.
        items(dates) { date ->
            FilterChip(
                selected = from == date,
                onClick = { from = date },
                label = { Text(dayLabel(date.toString())) },
            )
        }
    }

    // DAYS COUNT (1..7)
    Text("عدد الأيام", color = TextSecondary, fontSize = 13.sp)
    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp), contentPadding = PaddingValues(vertical = 6.dp)) {
        items((1..7).toList()) { n ->
            FilterChip(
                selected = days == n,
                onClick = { days = n },
                label = { Text(n.toString()) },
            )
        }
    }

    // TYPE
    Text("النوع", color = TextSecondary, fontSize = 13.sp)
    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp), contentPadding = PaddingValues(vertical = 6.dp)) {
        // Chips follow the map's iteration order; picking one stores the key, while the chip shows
        // the value as its label.
        items(types.entries.toList()) { entry ->
            FilterChip(
                selected = type == entry.key,
                onClick = { type = entry.key },
                label = { Text(entry.value) },
            )
        }
    }

    // REASON
    OutlinedTextField(
        value = reason,
        onValueChange = { if (it.length <= 300) reason = it },
        label = { Text("السبب (300 حرف كحد أقصى)") },
        modifier = Modifier.fillMaxWidth(),
        minLines = 2,
        colors = appFieldColors(),
    )

    // Edits longer than 300 characters are rejected whole, so a paste that would exceed the cap
    // leaves the previous text unchanged.
    Spacer(Modifier.height(10.dp))
    // The range is inclusive: a start on the 5th with days 3 gives the 7th, and days 1 gives the
    // start date itself.
    val to = from.plusDays((days - 1).toLong())
    // The reason is cleared only when the caller invokes the trailing lambda, so a failed request
    // keeps the text. The button stays disabled for a blank or whitespace-only reason.
    AppButton(
        text = "إرسال الطلب",
        onClick = {
            onRequestLeave(from.toString(), to.toString(), type, reason.trim()) { reason = "" }
        },
        modifier = Modifier.fillMaxWidth(),
        enabled = reason.isNotBlank(),
        loading = busy,
    )

    // Summary
    Text(
        text = if (days == 1) dayLabel(from.toString())
               else "من ${dayLabel(from.toString())} إلى ${dayLabel(to.toString())}",
        color = TextSecondary, fontSize = 12.sp,
        modifier = Modifier.padding(top = 6.dp),
    )
}

/** An ISO `yyyy-MM-dd` date as an Arabic day label ("الأحد 5/1"); any other text is shown as it is. */
internal fun dayLabel(isoDate: String): String =
    runCatching { LocalDate.parse(isoDate).format(DateTimeFormatter.ofPattern("EEEE d/M", Locale("ar"))) }.getOrDefault(isoDate)
