/*
 * Lists the teacher's leave requests from the day response, with one LeaveRow per entry followed
 * by a divider. Each row maps the status string to a label and chip colours, collapses a
 * single-day request to one date, and offers cancellation only while the request is pending.
 * Cancelling just hands the leave to onCancelLeave; the list redraws only when a new response
 * arrives.
 */
package com.elnolin.unified.ui.teacher

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elnolin.unified.data.TeacherLeave
import com.elnolin.unified.data.TeacherTodayResponse
import com.elnolin.unified.ui.theme.DangerRed
import com.elnolin.unified.ui.theme.DangerRedDark
import com.elnolin.unified.ui.theme.DangerRedTint
import com.elnolin.unified.ui.theme.Ink
import com.elnolin.unified.ui.theme.SectionTitle
import com.elnolin.unified.ui.theme.StatusChip
import com.elnolin.unified.ui.theme.SuccessGreenDark
import com.elnolin.unified.ui.theme.SuccessGreenTint
import com.elnolin.unified.ui.theme.TextSecondary
import com.elnolin.unified.ui.theme.ThinDivider
import com.elnolin.unified.ui.theme.WarningAmber
import com.elnolin.unified.ui.theme.WarningAmberTint

internal class TeacherLeaveListContent(
    private val today: TeacherTodayResponse,
    private val onCancelLeave: (TeacherLeave) -> Unit,
) {

    @Composable
    operator fun invoke(
        appCard: ColumnScope,
    ) {
        SectionTitle("طلباتي")
        Spacer(Modifier.height(6.dp))
        val leaves = today.leaves
        val cancel = onCancelLeave
        // An empty leaves list leaves only the title. A divider follows every row, including the
        // last one.
        for (leave in leaves) {
            LeaveRow(leave, cancel)
            ThinDivider()
        }
    }
}

/** One leave request: type, status, dates, the decision note, and "إلغاء الطلب" while it is pending. */
@Composable
internal fun LeaveRow(leave: TeacherLeave, onCancel: (TeacherLeave) -> Unit) {
    // Only "pending" and "rejected" are matched, so any other value, including an unknown one, is
    // shown as accepted. The triple is (label, foreground, background), and StatusChip below takes
    // the background first.
    val (label, fg, bg) = when (leave.status) {
        "pending" -> Triple("بانتظار الرد", WarningAmber, WarningAmberTint)
        "rejected" -> Triple("مرفوضة", DangerRedDark, DangerRedTint)
        else -> Triple("مقبولة", SuccessGreenDark, SuccessGreenTint)
    }
    Column(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(leave.leaveLabel, Modifier.weight(1f), Ink, 14.sp)
            StatusChip(label, bg, fg)
        }
        // Equal from and to dates render as a single day label. Otherwise both ends are shown as a
        // from–to range.
        Text(
            if (leave.fromDate == leave.toDate) dayLabel(leave.fromDate)
            else "من ${dayLabel(leave.fromDate)} إلى ${dayLabel(leave.toDate)}",
            color = TextSecondary, fontSize = 12.sp,
        )
        leave.decidedNote?.let { Text(it, color = TextSecondary, fontSize = 12.sp) }
        // The lambda captures this row's leave, so the callback receives the request the row was
        // shown with.
        if (leave.status == "pending") TextButton({ onCancel(leave) }) { Text("إلغاء الطلب", color = DangerRed) }
    }
}
