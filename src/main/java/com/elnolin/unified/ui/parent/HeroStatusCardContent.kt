/*
 * Builds the body of the parent's status card as a stack of rows: a header with the photo or an
 * initial avatar, the name, an optional context line and a live chip; a coloured band with the
 * hero sentence; an optional route progress bar; a divider; a bus row; and location notes. The
 * caller precomputes the band colours, icon and hero text, and this function reads the status
 * fields to choose which rows and strings appear. The clock in nowState is read only inside the
 * age-line branch, so ticks redraw the card only while that line is shown.
 */
package com.elnolin.unified.ui.parent

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.InitialAvatar
import com.elnolin.unified.ui.theme.StatusChip
import com.elnolin.unified.ui.theme.ThinDivider
import com.elnolin.unified.ui.theme.BrandBlue
import com.elnolin.unified.ui.theme.BrandBlueDark
import com.elnolin.unified.ui.theme.BrandBlueSoft
import com.elnolin.unified.ui.theme.Ink
import com.elnolin.unified.ui.theme.TextSecondary
import com.elnolin.unified.ui.theme.WarningAmber

/**
 * Content of the parent's hero status card: the student header, the coloured
 * status line, the route progress, the bus row and the location freshness notes.
 */
@Composable
internal fun ColumnScope.HeroStatusCardContent(
    bg: Color,
    status: ParentScreenState.Status,
    live: Boolean,
    updatedAt: Long?,
    photo: Bitmap?,
    hero: HeroStatus,
    icon: ImageVector,
    fg: Color,
    nowState: State<Long>,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A missing student name becomes an empty string, so the avatar and title still render
        // instead of being skipped.
        val name = status.studentName.orEmpty()
        if (photo != null) {
            Image(
                bitmap = photo.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.size(52.dp).clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        } else {
            // Used when no decoded photo is given, at the same 52dp size so the header height
            // stays the same either way.
            InitialAvatar(name, 52.dp, Color(0xFFFDE68A), Color(0xFF92400E))
        }
        Spacer(modifier = Modifier.width(12.dp))
        // Weight 1 takes all the width left after the avatar and spacer, which pushes the live
        // chip to the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = name, color = Ink, style = MaterialTheme.typography.titleLarge)
            if (hero.context.isNotEmpty()) {
                Text(text = hero.context, color = TextSecondary, style = MaterialTheme.typography.bodySmall)
            }
        }
        // Live pill while an open round is being followed.
        if (live && status.openRoundId != null) {
            // Needs both the live flag and an open round id, so live alone with no open round
            // shows no chip.
            StatusChip("مباشر", BrandBlueSoft, BrandBlueDark, BrandBlue)
        }
    }
    Spacer(modifier = Modifier.height(14.dp))
    // The hero sentence on its coloured band, fitted to a single line.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(bg)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, null, modifier = Modifier.size(22.dp), tint = fg)
        Spacer(modifier = Modifier.width(10.dp))
        // Weight 1 hands the text whatever width remains after the 22dp icon and 10dp spacer, and
        // the text is fitted into that width.
        OneLineFitText(hero.text, fg, Modifier.weight(1f))
    }
    // The round's stops path, when there is one.
    routeBarOf(status)?.let { barData ->
        Spacer(modifier = Modifier.height(14.dp))
        // routeBarOf returns null when there is nothing to draw, and then the spacer before the
        // bar is skipped as well.
        RouteProgressBar(barData)
    }
    Spacer(modifier = Modifier.height(12.dp))
    ThinDivider()
    Spacer(modifier = Modifier.height(10.dp))
    // Bus row: vehicle and driver while on shift, otherwise the next planned start time.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(AppIcons.Bus, null, modifier = Modifier.size(18.dp), tint = TextSecondary)
        Spacer(modifier = Modifier.width(8.dp))
        val busLine = if (status.busOnShift) {
            // The leading space lives inside v, so a null or blank vehicle id leaves just "الباص"
            // with no trailing space.
            val v = status.busVehicleId?.takeIf { it.isNotBlank() }?.let { " $it" }.orEmpty()
            val driverSuffix = status.busDriverName?.takeIf { it.isNotBlank() }?.let { "السائق: $it" }
            // listOfNotNull drops a missing driver so no separator is left dangling, e.g. vehicle
            // "12" with no driver gives "الباص 12".
            listOfNotNull("الباص$v", driverSuffix).joinToString(" · ")
        } else {
            val next = status.nextPlanned
            // This keeps "HH:MM", for example "07:30" from "07:30:00". A value whose first five
            // characters aren't HH:MM gives null and falls through to the generic message.
            val time = next?.startTime?.take(5)?.takeIf { it.length == 5 && it[2] == ':' && it.removeRange(2, 3).all(Char::isDigit) }
            if (time != null) {
                // A non-null time implies next is non-null; type "L" picks the going-home wording
                // and any other type, including null, the coming-to-school one.
                val kind = if (next?.type == "L") "جولة الذهاب للمنزل" else "جولة القدوم للمدرسة"
                "موعد انطلاق $kind اليوم: $time"
            } else {
                "يظهر موقع الباص عند بدء جولة الطالب"
            }
        }
        Text(text = busLine, color = Ink, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
    }
    // Age of the last received location, flagged once it is over 2 minutes old.
    if (live && updatedAt != null && status.busLastUpdate != null) {
        val now by nowState
        // Integer division truncates to whole seconds, e.g. 125400 ms gives 125; maxOf turns a
        // negative gap, when updatedAt is ahead of now, into 0.
        val ageSec = maxOf(0L, (now - updatedAt) / 1000)
        // Exactly 120 seconds still counts as fresh; 121 and above switch to the amber, bolder
        // style.
        val stale = ageSec > 120
        val warn = stale
        val ageLine = (
            if (stale) {
                "آخر موقع للباص وصل "
            } else {
                "آخر تحديث للموقع: "
            }
            ) + agoText(ageSec, status.busLastUpdate).let {
            // Only the source value "attendant" adds the note that the position came from the
            // attendant's phone; any other source leaves the ago text as is.
            if (status.busLocationSource == "attendant") "$it (من هاتف المرافقة)" else it
        }
        // Start padding 26dp equals the 18dp bus icon plus its 8dp spacer, so this line lines up
        // under the bus text.
        Text(
            text = ageLine,
            modifier = Modifier.padding(start = 26.dp, top = 2.dp),
            color = if (warn) WarningAmber else TextSecondary,
            fontWeight = if (warn) FontWeight.W700 else FontWeight.W500,
            style = MaterialTheme.typography.bodySmall
        )
    }
    // The live stream for the round has ended.
    if (status.busStreamEnded) {
        // Does not depend on live, so it can appear together with the age line.
        Text(
            text = "انتهى البث المباشر لجولة الطالب.",
            modifier = Modifier.padding(start = 26.dp, top = 2.dp),
            color = TextSecondary,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
