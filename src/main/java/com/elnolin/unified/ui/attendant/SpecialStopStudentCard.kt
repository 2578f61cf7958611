/*
 * Lays out one student's card in the special-stop checklist. The card has a header row with the
 * avatar, the name, a coloured status line and an optional call button, followed by a segmented
 * row with one segment for each status the checklist allows. Tapping a segment goes through
 * StatusSelectAction. That action either reports the status through onSetStatus or, for a
 * left_trip segment that is not selected, stores the student in confirmLeft for the left-trip
 * confirmation buttons to act on. The card reads data and student as they were captured at
 * construction, so showing new values needs a new instance.
 */
package com.elnolin.unified.ui.attendant

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elnolin.unified.data.ContactInfo
import com.elnolin.unified.data.SpecialStopChecklistResponse
import com.elnolin.unified.data.SpecialStopStudent
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.BrandBlue
import com.elnolin.unified.ui.theme.DangerRed
import com.elnolin.unified.ui.theme.DangerRedDark
import com.elnolin.unified.ui.theme.Ink
import com.elnolin.unified.ui.theme.NeutralChip
import com.elnolin.unified.ui.theme.NeutralTrack
import com.elnolin.unified.ui.theme.SuccessGreen
import com.elnolin.unified.ui.theme.SuccessGreenDark
import com.elnolin.unified.ui.theme.WordIconButton

internal class SpecialStopStudentCard(
    private val data: SpecialStopChecklistResponse,
    private val student: SpecialStopStudent,
    private val context: Context,
    private val isBusy: Boolean,
    private val onSetStatus: (Int, String) -> Unit,
    private val confirmLeft: MutableState<SpecialStopStudent?>,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            StudentAvatar(student.photoData, student.studentName, NeutralChip, Color(0xFF374151))
            Column(modifier = Modifier.padding(start = 10.dp)) {
                Text(student.studentName, color = Ink, style = MaterialTheme.typography.titleSmall)
                // Pending students get no status line. Otherwise absent and left_trip are shown in
                // dark red and every other status in dark green; for example, stayed appears
                // green.
                if (student.status != "pending") {
                    Text(
                        specialStatusText(student.status, data),
                        color = if (student.status != "absent" && student.status != "left_trip") {
                            SuccessGreenDark
                        } else {
                            DangerRedDark
                        },
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // Copying the number into a local variable lets the null check smart-cast it. The
            // number stays null unless a mom contact exists and has phoneLocal, and only then is
            // the call button shown.
            var phoneLocal: String? = null
            val momContact: ContactInfo? = student.momContact
            if (momContact != null) {
                phoneLocal = momContact.phoneLocal
            }
            if (phoneLocal != null) {
                // Keyed on context and number, so a different number gets a fresh dial action.
                val onDial = remember(context, phoneLocal) { DialPhoneAction(context, phoneLocal) }
                WordIconButton(onDial, "\u0627\u062a\u0635\u0627\u0644 \u0628\u0648\u0644\u064a \u0627\u0644\u0623\u0645\u0631") {
                    Icon(AppIcons.Phone, null, Modifier.size(18.dp), BrandBlue)
                }
            }
        }
        // Students who stayed at departure get no status choices
        if (data.phase == "depart" && student.status == "stayed") {
            // Returning here leaves only the header row on the card; no spacer or segment track is
            // emitted.
            return
        }
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(NeutralTrack)
                .padding(3.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // Segments follow the order of data.allowedStatuses; an empty list gives an empty
            // track.
            for (status in data.allowedStatuses) {
                val selected = student.status == status
                // absent and left_trip use the red fill, and every other status uses the green
                // one.
                val negative = status == "absent" || status == "left_trip"
                // Selected is part of the key because StatusSelectAction uses it to decide whether
                // left_trip needs confirmation. Tapping a left_trip segment that is already
                // selected reports it straight away.
                val onSelect = remember(status, selected, student, onSetStatus) {
                    StatusSelectAction(status, selected, student, onSetStatus, confirmLeft)
                }
                // Segments are disabled while isBusy is true, and weight(1f) gives each one an
                // equal share of the row width.
                StatusSegment(
                    specialStatusText(status, data),
                    selected,
                    if (negative) DangerRed else SuccessGreen,
                    Color.White,
                    !isBusy,
                    Modifier.weight(1f),
                    onClick = onSelect,
                )
            }
        }
    }

}
