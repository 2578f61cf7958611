/*
 * Renders the parent's bus-tracking card: a header naming the driver and open round, a map, and an
 * optional ETA line. The bus position uses the route's snapped coordinates when present and the
 * raw bus coordinates otherwise. Two effects are keyed on that position: one pans the camera and
 * the other slides the bus marker there over 1.8 s. The map layers the decoded route line, stop
 * markers, the school marker, the bus marker and the home marker. zIndex keeps the bus above the
 * stops, and the student's own stop above the other stops.
 */
package com.elnolin.unified.ui.parent

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerComposable
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberCameraPositionState
import com.elnolin.unified.data.ParentRouteInfo
import com.elnolin.unified.data.ParentRouteShape
import com.elnolin.unified.ui.theme.AppIcons
import com.elnolin.unified.ui.theme.BrandBlue
import com.elnolin.unified.ui.theme.BrandBlueLight
import com.elnolin.unified.ui.theme.Ink
import com.elnolin.unified.ui.theme.TextSecondary

/**
 * Bus position + driver tracking content of the parent's bus card.
 */
@Composable
internal fun ColumnScope.BusLocationCardContent(
    route: ParentRouteInfo?,
    busLat: Double?,
    busLng: Double?,
    homeLat: Double?,
    homeLng: Double?,
    shape: ParentRouteShape?,
    eta: String?,
    busDriverName: String?,
    busOpenRoundLabel: String?
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(AppIcons.MapPin, null, tint = BrandBlue, modifier = Modifier.size(20.dp))
        Spacer(Modifier.size(8.dp))
        Column {
            Text("موقع الباص", style = MaterialTheme.typography.titleSmall, color = Ink)

            // Null or blank parts are dropped and the rest are joined with a dash. A driver name
            // plus a round label gives two parts, one of them gives just that part, and neither
            // gives an empty string.
            val detail = listOfNotNull(
                busDriverName?.takeIf { it.isNotBlank() }?.let { "السائق: $it" },
                busOpenRoundLabel?.takeIf { it.isNotBlank() }
            ).joinToString(" — ")

            if (detail.isNotBlank()) {
                Text(detail, color = TextSecondary, style = MaterialTheme.typography.bodySmall)
            }
        }
    }

    Spacer(Modifier.height(10.dp))

    // Each axis prefers the route's snapped value and falls back to the raw bus value on its own.
    // Because of the !! below, at least one source must be non-null for both latitude and
    // longitude.
    val snappedLat =
                if (route != null) route.snappedLat ?: busLat else busLat
        val snappedLng =
                if (route != null) route.snappedLng ?: busLng else busLng
        val busPos = LatLng(snappedLat!!, snappedLng!!)

    val homePos = if (homeLat != null && homeLng != null) LatLng(homeLat, homeLng) else null

    // The initializer runs only on first composition; later camera moves come from the effect
    // below.
    val cameraState = rememberCameraPositionState {
        position = CameraPosition(busPos, 15f, 0f, 0f)
    }

    // Keep the camera on the bus whenever its position changes.
    LaunchedEffect(busPos) {
        cameraState.animate(CameraUpdateFactory.newLatLng(busPos))
    }

    // Remembered without keys, so it persists across position updates and each slide starts from
    // wherever the marker currently sits.
    val markerState = remember { MarkerState(busPos) }

    // Slide the bus marker from its current position to the new one.
    LaunchedEffect(busPos) {
        // The effect is keyed on busPos, so a new position cancels a running slide and restarts it
        // from the marker's current, partly moved position.
        val start = markerState.position
        // Distance is measured in raw degrees as if on a flat plane; it only decides whether to
        // animate.
        val dist = kotlin.math.hypot(busPos.latitude - start.latitude, busPos.longitude - start.longitude)

        // Example: from (30.0, 31.0) to (30.001, 31.0) the distance is 0.001, so the marker slides
        // and at f = 0.5 sits at (30.0005, 31.0). Moves of at most 1e-5 degrees jump straight to
        // the target.
        if (dist > 1.0E-5) {
            Animatable(0f).animateTo(1f, tween(durationMillis = 1800)) {
                val f = value
                markerState.position =
                        LatLng(
                                start.latitude + f * (busPos.latitude - start.latitude),
                                start.longitude + f * (busPos.longitude - start.longitude)
                        )
            }
        } else {
            markerState.position = busPos
        }
    }

    // Keyed on the encoded string, so decoding runs only when the route shape changes; a null or
    // empty string yields no points.
    val polylinePoints =
            remember(shape?.polyline) {
                val encoded = shape?.polyline
                if (encoded.isNullOrEmpty()) emptyList()
                else decodePolyline(encoded).map { g -> LatLng(g.lat, g.lng) }
            }

    GoogleMap(
            modifier = Modifier.fillMaxWidth().height(270.dp).clip(RoundedCornerShape(16.dp)),
            cameraPositionState = cameraState
    ) {
        // A line needs at least two points, so shorter lists draw nothing.
        if (polylinePoints.size >= 2) {
            Polyline(
                    points = polylinePoints,
                    color = BrandBlueLight,
                    width = 12f
            )
        }

        // This markerState is local to each iteration and keyed on the stop's coordinates; the bus
        // marker below still uses the outer one. index and stop.mine are passed as
        // MarkerComposable keys, so the rendered icon is redrawn when they change.
        shape?.stops.orEmpty().forEachIndexed { index, stop ->
            val markerState =
                    remember(stop.lat, stop.lng) { MarkerState(LatLng(stop.lat, stop.lng)) }
            MarkerComposable(
                    index,
                    stop.mine,
                    state = markerState,
                    anchor = Offset(0.5f, 0.5f),
                    zIndex = if (stop.mine) 2f else 1f,
                    content = { BusStopMarker(stop) }
            )
        }

        shape?.school?.let { school ->
            val markerState =
                    remember(school.lat, school.lng) {
                        MarkerState(LatLng(school.lat, school.lng))
                    }
            MarkerComposable(
                    "school",
                    state = markerState,
                    anchor = Offset(0.5f, 0.5f),
                    title = "المدرسة",
                    content = { SchoolMarker() }
            )
        }

        // Bus Marker with Driver Info
        Marker(
                state = markerState,
                icon = BitmapDescriptorFactory.defaultMarker(210f),
                snippet = busDriverName,
                title = "الباص",
                zIndex = 3f
        )

        homePos?.let { pos ->
            Marker(
                    state = MarkerState(pos),
                    icon = BitmapDescriptorFactory.defaultMarker(60f),
                    title = "منزل الطالب"
            )
        }
    }

    // The ETA line and its spacer appear only for a non-null eta; an empty string still adds the
    // spacer.
    if (eta != null) {
        Spacer(Modifier.height(10.dp))
        Text(text = eta, style = MaterialTheme.typography.titleSmall, color = BrandBlue)
    }
}
