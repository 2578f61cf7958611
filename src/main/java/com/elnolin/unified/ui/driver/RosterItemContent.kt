/*
 * Renders one row of the round roster inside a lazy list item, styling it from two facts: whether
 * the student is done, and whether its studentId equals nextId. The caller passes the whole roster
 * and an index instead of a single student, so the row can check the row before it when deciding
 * on a divider. Done rows are dimmed and show a check mark. The next row is tinted, and its marker
 * and map button switch to filled blue. A student without a home location gets a static grey chip
 * instead of the button that calls openStudentLocation.
 */
package com.elnolin.unified.ui.driver

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elnolin.unified.data.RoundRosterStudent
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.BrandBlue
import com.elnolin.unified.ui.theme.BrandBlueDark
import com.elnolin.unified.ui.theme.BrandBlueSoft
import com.elnolin.unified.ui.theme.BrandBlueTint
import com.elnolin.unified.ui.theme.Ink
import com.elnolin.unified.ui.theme.NeutralChip
import com.elnolin.unified.ui.theme.NeutralTrack
import com.elnolin.unified.ui.theme.SuccessGreen
import com.elnolin.unified.ui.theme.TextSecondary
import com.elnolin.unified.ui.theme.ThinDivider

/**
 * One pickup point in the round's ordered roster. A small map button opens the
 * student's home location in the driver's maps app. The row greys out once the
 * student is done.
 */
@Composable
internal fun LazyItemScope.RosterItemContent(
    roster: List<RoundRosterStudent>,
    nextId: String?,
    context: Context,
    index: Int,
) {
  // index must lie within the roster's bounds, or this lookup throws; the dialog only passes
  // indices from 0 to roster.size - 1.
  val student = roster[index]
  // When nextId is null, for example when every student is done, no row matches, so nothing is
  // highlighted.
  val isNext = student.studentId == nextId
  // A soft divider between rows; skipped around the highlighted next pickup.
  if (index > 0 && !isNext && roster[index - 1].studentId != nextId) {
    // Example: with the next pickup at index 3, row 3 is skipped because it is next, and row 4 is
    // skipped because its predecessor is next, so the tinted row has no lines touching it.
    ThinDivider()
  }
  // Modifier order matters here. The first vertical padding sits outside the clip and background,
  // so the 4dp gap stays untinted. The alpha dims every child. The last padding sits inside the
  // tint, which insets the content 8dp from the rounded edge.
  Row(
      verticalAlignment = Alignment.CenterVertically,
      // The next pickup gets a tint and a small vertical gap.
      modifier =
          Modifier
              .fillMaxWidth()
              .padding(vertical = if (isNext) 4.dp else 0.dp)
              .clip(RoundedCornerShape(14.dp))
              .background(if (isNext) BrandBlueTint else Color.Transparent)
              .alpha(if (student.done) 0.6f else 1f)
              .padding(horizontal = if (isNext) 8.dp else 0.dp, vertical = 10.dp),
  ) {
    // Order / done marker.
    Box(
        contentAlignment = Alignment.Center,
        modifier =
            Modifier
                .size(28.dp)
                .clip(CircleShape)
                .background(
                    when {
                      // Done is checked before isNext, so a finished student is always green even
                      // if it also matched nextId.
                      student.done -> SuccessGreen
                      isNext -> BrandBlue
                      else -> NeutralChip
                    },
                ),
    ) {
      // A done student's position number is replaced by the check icon.
      if (student.done) {
        Icon(
            AppIcons.Check,
            contentDescription = "تم\u0651",
            tint = Color.White,
            modifier = Modifier.size(15.dp),
        )
      } else {
        // The position shown is 1-based, so index 0 displays "1".
        Text(
            text = "${index + 1}",
            color = if (isNext) Color.White else Color(0xFF374151),
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
      }
    }
    Spacer(Modifier.width(10.dp))
    // Name + a short subtitle line (area · status).
    Column(modifier = Modifier.weight(1f)) {
      Text(
          text = student.studentName,
          style = MaterialTheme.typography.titleSmall,
          color = Ink,
      )
      // Up to three optional parts are joined with " · ": the area (dropped if null or blank), a
      // status label for done or next, and a missing-location notice. Example: a next student with
      // area set and a home location gives "area · next label". A student with no parts gives an
      // empty string.
      val subtitle =
          listOfNotNull(
                  student.area?.takeIf { it.isNotBlank() },
                  when {
                    student.done -> "تم\u0651ت"
                    isNext -> "التالية"
                    else -> null
                  },
                  if (!student.hasHomeLocation) "موقع المنزل غير محدد" else null,
              )
              .joinToString(" · ")
      // An empty subtitle is not drawn, so rows without any parts carry no blank second line.
      if (subtitle.isNotEmpty()) {
        Text(
            subtitle,
            style = MaterialTheme.typography.bodySmall,
            color = if (isNext) BrandBlueDark else TextSecondary,
        )
      }
    }
    // Map shortcut — only when the student has a home location.
    if (student.hasHomeLocation) {
      // The click passes the composable's context and this student to openStudentLocation, which
      // opens the student's location in a maps app.
      Button(
          onClick = { openStudentLocation(context, student) },
          modifier = Modifier.height(38.dp),
          shape = RoundedCornerShape(10.dp),
          colors =
              ButtonDefaults.buttonColors(
                  containerColor = if (isNext) BrandBlue else Color.White,
                  contentColor = if (isNext) Color.White else BrandBlue,
              ),
          border = if (isNext) null else BorderStroke(1.dp, BrandBlueSoft),
          contentPadding = PaddingValues(horizontal = 2.dp, vertical = 12.dp),
      ) {
        Icon(
            AppIcons.Map,
            contentDescription = "إحداثيات الطالب",
            modifier = Modifier.size(16.dp),
        )
      }
    } else {
      // This grey chip fills the trailing slot in place of the map button when the student has no
      // home location.
      Text(
          "غير محدد",
          modifier =
              Modifier
                  .clip(RoundedCornerShape(10.dp))
                  .background(NeutralTrack)
                  .padding(horizontal = 12.dp, vertical = 9.dp),
          color = Color(0xFF8A93A3),
          fontSize = 13.sp,
      )
    }
  }
}
