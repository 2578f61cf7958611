/*
 * Draws arrow-and-label pills at the screen edge for roster students whose home coordinates
 * project outside the visible map. The composable measures its own size, uses the camera
 * projection to turn each student's coordinates into screen pixels, and drops the ones already on
 * screen. For each remaining student it slides the arrow along the line from the screen centre to
 * the student until it meets an inset rectangle, and it measures the distance from a focus point.
 * It keeps the marked next student plus the nearest others, up to MAX_ARROWS, and renders each as
 * a rotated ArrowHead above a clickable label.
 */
package com.elnolin.unified.ui.driver

import android.location.Location
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.elnolin.unified.data.RoundRosterStudent
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.roundToInt

/**
 * Overlay arrows along the screen edge pointing toward each roster student's location when it
 * still lies outside the visible map.
 */
@Composable
fun StudentDirectionArrows(
    cameraPositionState: CameraPositionState,
    students: List<RoundRosterStudent>,
    nextStudentFocus: LatLng?,
    onStudentClick: (RoundRosterStudent) -> Unit,
    modifier: Modifier = Modifier
) {
    // Stays IntSize.Zero until onSizeChanged reports the first measurement, and the guard below
    // skips drawing until then.
    var screenSize by remember { mutableStateOf(IntSize.Zero) }
    val density = LocalDensity.current
    val position = cameraPositionState.position
    val projection = cameraPositionState.projection

    Box(
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged { screenSize = it }
    ) {
        // The projection is null until the map can map coordinates, and a zero dimension means the
        // Box has not been measured yet, so nothing is drawn in either case.
        if (projection != null && screenSize.width != 0 && screenSize.height != 0 && students.isNotEmpty()) {
            val w = screenSize.width.toFloat()
            val h = screenSize.height.toFloat()
            val centerXPx = w / 2f
            val centerYPx = h / 2f
            // Edge insets (px) that keep the pills inside the screen
            val marginXPx = with(density) { 52.dp.toPx() }
            val marginYPx = with(density) { 40.dp.toPx() }

            // Distances are measured from the supplied focus point, or from the camera target when
            // no focus is given.
            val next = nextStudentFocus
                ?: position.target

            // Only the first student in list order with a non-null sequence becomes the next
            // student, and if no student has a sequence, no arrow is highlighted.
            val firstWithSequence = students.firstOrNull { it.sequence != null }

            val items = students.mapNotNull { student ->
                val lat = student.homeLat ?: return@mapNotNull null
                val lng = student.homeLng ?: return@mapNotNull null
                val studentLocation = LatLng(lat, lng)
                val pos = projection.toScreenLocation(studentLocation)
                val px = pos.x.toFloat()
                val py = pos.y.toFloat()

                // The bounds are inclusive, so a point exactly on the screen border counts as
                // visible and gets no arrow.
                if (px >= 0f && px <= w && py >= 0f && py <= h) {
                    return@mapNotNull null
                }

                // Scale the center→student vector so it ends on the inset screen edge
                val dx = px - centerXPx
                val dy = py - centerYPx
                // The smaller of the two scale factors decides which inset edge the vector reaches
                // first. For example, on a 1000×2000 px screen at density 1, the centre is
                // (500,1000). A student at (1500,1000) gives dx=1000 and dy=0, so tX=448/1000 and
                // tY=MAX_VALUE, which puts the arrow at (948,1000). A zero component falls back to
                // the other axis, and both cannot be zero because the centre is on screen.
                val tX = if (dx != 0f) (centerXPx - marginXPx) / abs(dx) else Float.MAX_VALUE
                val tY = if (dy != 0f) (centerYPx - marginYPx) / abs(dy) else Float.MAX_VALUE
                val minT = minOf(tX, tY)

                val arrowX = centerXPx + dx * minT
                val arrowY = centerYPx + dy * minT

                // Location.distanceBetween writes the distance in metres into results[0].
                val results = FloatArray(1)
                Location.distanceBetween(
                    next.latitude,
                    next.longitude,
                    lat,
                    lng,
                    results
                )

                // Screen y grows downward, so the angle is measured clockwise from the positive
                // x-axis. 0° points right and 90° points down, which matches Compose's clockwise
                // rotate and the right-pointing ArrowHead.
                val angleDeg = Math.toDegrees(atan2(dy, dx).toDouble()).toFloat()

                ArrowItem(
                    student = student,
                    x = arrowX,
                    y = arrowY,
                    angleDeg = angleDeg,
                    distanceMeters = results[0],
                    isNext = student == firstWithSequence
                )
            }

            /** At most [MAX_ARROWS] pills: the next student first, then the others by distance. */
            val nextOnes = items.filter { it.isNext }
            val others = items.filterNot { it.isNext }.sortedBy { it.distanceMeters }
            val visibleArrows = nextOnes.plus(others).take(MAX_ARROWS)

            val arrowPillSize = 96.dp
            val halfPillPx = with(density) { (arrowPillSize / 2).toPx() }
            val arrowSpacingPx = with(density) { 15.dp.toPx() }

            visibleArrows.forEach { item ->
                val color = if (item.isNext) NextColor else OtherColor

                Column(
                    modifier = Modifier
                        .align(AbsoluteAlignment.TopLeft)
                        .absoluteOffset {
                            // Subtracting half the 96dp width centres the column on x. Subtracting
                            // 15dp, half the 30dp arrowhead height, puts the arrowhead's centre
                            // exactly on the computed edge point.
                            IntOffset(
                                (item.x - halfPillPx).roundToInt(),
                                (item.y - arrowSpacingPx).roundToInt()
                            )
                        }
                        .width(arrowPillSize)
                        .clickable { onStudentClick(item.student) },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ArrowHead(
                        color = color,
                        angleDeg = item.angleDeg
                    )

                    Surface(
                        shape = RoundedCornerShape(6.dp),
                        color = if (item.isNext) NextColor else Color.White,
                        shadowElevation = 3.dp
                    ) {
                        Text(
                            text = "${item.student.studentName.trim().substringBefore(' ')} · ${formatDistance(item.distanceMeters)}",
                            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                            color = if (item.isNext) Color.White else Color.Black,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}

/**
 * Below 1 km the value is rounded to the nearest 10 m: 347 m becomes 34.7, rounds to 35 and prints
 * as 350. A value of 999.6 prints as 1000 in metres because the comparison uses the unrounded
 * value. Values of 1 km and above use one decimal in kilometres, so 2345 prints as 2.3.
 */
private fun formatDistance(meters: Float): String =
    if (meters < 1000f) {
        "${(meters / 10f).roundToInt() * 10} م"
    } else {
        "%.1f كم".format(meters / 1000f)
    }

@Composable
private fun ArrowHead(
    color: Color,
    angleDeg: Float
) {
    val arrowSize = 30.dp

    Canvas(
        modifier = Modifier
            .size(arrowSize)
            .rotate(angleDeg)
    ) {
        // The path is built inside a 30dp square with its tip on the right at mid-height, so
        // rotate(angleDeg) alone aims it. The white stroke is drawn after the fill so the outline
        // sits on top.
        val path = Path()

        val w = size.width
        val h = size.height

        /**
         * Arrowhead with a pointy tip and a notched (swallow) trailing edge.
         */
        val tipXFactor = 0.95f
        val tailStartX = 0.10f          // X of the tail corners (top/bottom)

        // Start at the tip (right)
        path.moveTo(w * tipXFactor, h / 2f)

        // Top flank, swallow notch, bottom flank
        path.lineTo(w * tailStartX, h * 0.12f)
        // The notch point at 32% of the width, between the two tail corners, cuts the swallow-tail
        // shape into the back edge.
        path.lineTo(w * 0.32f, h / 2f)
        path.lineTo(w * tailStartX, h * 0.88f)

        // Close back to the tip (right)
        path.close()

        // Main arrow
        drawPath(
            path = path,
            color = color
        )

        // White outline
        drawPath(
            path = path,
            color = Color.White,
            style = Stroke(width = 2.dp.toPx())
        )
    }
}

/**
 * The next student's arrow and label background use NextColor with white text. Other students get
 * an OtherColor arrow on a white label with black text.
 */
private val NextColor = Color(0xFF16A34A)
private val OtherColor = Color(0xFF2F6FED)

/**
 * Caps how many pills are drawn, and the next student, if off screen, always takes the first slot.
 */
private const val MAX_ARROWS = 4
