package com.elnolin.unified.ui.teacher

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elnolin.unified.data.TeacherLeave
import com.elnolin.unified.data.TeacherTodayResponse
import com.elnolin.unified.ui.theme.SectionTitle
import com.elnolin.unified.ui.theme.ThinDivider

/**
 * Lists today's leave requests, each row able to trigger onCancelLeave for its own leave.
 */
internal class TeacherLeaveListContent(
    private val today: TeacherTodayResponse,
    private val onCancelLeave: (TeacherLeave) -> Unit,
) : @Composable ColumnScope.() -> Unit {

    @Composable
    override fun invoke(
        appCard: ColumnScope,
    ) {
        SectionTitle("طلباتي")
        Spacer(Modifier.height(6.dp))
        val leaves = today.leaves
        val cancel = onCancelLeave
        // Each row, including the last, is followed by a divider. An empty list leaves just the
        // title.
        for (leave in leaves) {
            LeaveRow(leave, cancel)
            ThinDivider()
        }
    }
}
