/*
 * Builds the roster sheet body: a title, a count line, the student rows and a closing hint. nextId
 * is computed once, as the first student whose done flag is false, and passed with the roster and
 * context to every row, so all rows agree on which one is highlighted. An empty roster shows a
 * message in place of the list, while the header and hint still render.
 */
package com.elnolin.unified.ui.driver

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elnolin.unified.data.RoundRosterStudent
import com.elnolin.unified.ui.theme.Ink
import com.elnolin.unified.ui.theme.TextSecondary

/**
 * Roster sheet: the round's ordered student list, each with a shortcut that
 * opens the student's home location in the driver's maps app.
 */
@Composable
internal fun RoundRosterDialogContent(roster: List<RoundRosterStudent>, context: Context) {
    // The first student not yet done is the next pickup.
    val nextId = roster.firstOrNull { !it.done }?.studentId
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
    ) {
        Text("الطلاب والمحطات", style = MaterialTheme.typography.titleLarge, color = Ink)
        // The count is roster.size, so done students are included.
        Text(
            "${roster.size} طالبا\u064b · بترتيب الكشف",
            style = MaterialTheme.typography.bodySmall,
            color = TextSecondary,
        )
        Spacer(Modifier.height(10.dp))
        if (roster.isEmpty()) {
            Text(
                "لا يوجد طلاب مسج\u064e\u0651لون على هذه الجولة.",
                style = MaterialTheme.typography.bodyMedium,
                color = TextSecondary,
            )
        } else {
            // The height is capped at 520dp, so a long roster scrolls inside this list instead of
            // growing the sheet.
            LazyColumn(modifier = Modifier.heightIn(max = 520.dp)) {
                // Rows are created by position with no keys. Each row receives its index i, which
                // it uses for its number and for the divider check against the row before it.
                items(roster.size) { i ->
                    RosterItemContent(roster, nextId, context, i)
                }
            }
        }
        Text(
            "زر «الموقع» يفتح منزل الطالب في تطبيق الخرائط عندك (Google Maps أو Waze).",
            style = MaterialTheme.typography.bodySmall,
            color = TextSecondary,
            modifier = Modifier.padding(top = 10.dp),
        )
    }
}
