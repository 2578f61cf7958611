/*
 * Fills a card column with a special trip's label, a line of trip details, the chain of stops and
 * a start action. The start button appears only when trip.canStart is true, and onStart is called
 * only from that button. Otherwise a text shows the trip date instead.
 */
package com.elnolin.unified.ui.driver

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elnolin.unified.data.DriverSpecialTrip
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.AppOutlineButton
import com.elnolin.unified.ui.theme.Ink
import com.elnolin.unified.ui.theme.Purple
import com.elnolin.unified.ui.theme.TextSecondary

@Composable
internal fun ColumnScope.SpecialTripCardContent(
    trip: DriverSpecialTrip,
    onStart: () -> Unit,
) {
  Text(
      trip.label,
      style = MaterialTheme.typography.titleMedium,
      color = Ink,
  )
  // listOfNotNull drops a missing date or departure time, but the student count is always present.
  // Example: with no departure time, this shows "date · count".
  Text(
      listOfNotNull(trip.tripDate, trip.departureTime, "${trip.studentCount} طالبا\u064b")
          .joinToString(" · "),
      style = MaterialTheme.typography.bodySmall,
      color = TextSecondary,
  )
  // Stop names are joined in list order with arrows between them. An empty stops list yields an
  // empty text line.
  Text(
      trip.stops.joinToString(" ← ") { stop -> stop.name },
      style = MaterialTheme.typography.bodySmall,
      color = TextSecondary,
  )
  Spacer(Modifier.height(8.dp))
  // In the fallback branch, a null tripDate leaves the date part of the message blank.
  when {
    trip.canStart -> AppOutlineButton(
        text = "ابدأ الرحلة",
        onClick = onStart,
        modifier = Modifier.fillMaxWidth(),
        icon = AppIcons.Play,
        borderColor = Purple,
        contentColor = Color(0xFF5B21B6),
        height = 44.dp,
    )
    else -> Text(
        "تصبح متاحة يوم ${trip.tripDate ?: ""}",
        style = MaterialTheme.typography.labelSmall,
        color = TextSecondary,
    )
  }
}
