// Stand-in for maps-compose's GoogleMap, Marker, MarkerComposable, MarkerState and Polyline, which need the
// map renderer: a plain box that keeps the camera state and draws the polylines and markers where the
// camera's projection puts them (MarkerComposable's own content; a hue-coloured dot for Marker).
package com.google.maps.android.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import kotlin.math.roundToInt

private val LocalCamera = staticCompositionLocalOf<CameraPositionState?> { null }

class MarkerState(position: LatLng = LatLng(0.0, 0.0)) {
    var position by mutableStateOf(position)
}

@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    content: @Composable () -> Unit = {},
) {
    val density = LocalDensity.current.density
    Box(modifier.background(Color(0xFFE8EAED)).onSizeChanged {
        cameraPositionState.density = density
        cameraPositionState.size = it
    }) {
        CompositionLocalProvider(LocalCamera provides cameraPositionState, content = content)
    }
}

/** Draws [content] with its [anchor] point on the marker's position; [keys] need no use, as it is drawn live. */
@Composable
fun MarkerComposable(
    vararg keys: Any,
    state: MarkerState,
    anchor: Offset = Offset(0.5f, 1f),
    title: String? = null,
    zIndex: Float = 0f,
    content: @Composable () -> Unit,
) {
    val at = LocalCamera.current?.projection?.toScreenLocation(state.position) ?: return
    Box(Modifier.zIndex(zIndex).layout { measurable, box ->
        val p = measurable.measure(Constraints())
        layout(box.maxWidth, box.maxHeight) { p.place(at.x - (anchor.x * p.width).roundToInt(), at.y - (anchor.y * p.height).roundToInt()) }
    }.semantics { title?.let { contentDescription = it } }) { content() }
}

/** A dot in the icon's hue (red by default); [snippet] belongs to an info window, which this box has not. */
@Composable
fun Marker(state: MarkerState, icon: BitmapDescriptor? = null, snippet: String? = null, title: String? = null, zIndex: Float = 0f) =
    MarkerComposable(state = state, anchor = Offset(0.5f, 0.5f), title = title, zIndex = zIndex) {
        Box(Modifier.size(14.dp).background(Color.hsv(icon?.hue ?: 0f, 1f, 1f), CircleShape))
    }

/** [width] in pixels, as on a real map. */
@Composable
fun Polyline(points: List<LatLng>, color: Color = Color.Black, width: Float = 10f) {
    val projection = LocalCamera.current?.projection ?: return
    val screen = points.map { projection.toScreenLocation(it) }
    Canvas(Modifier.fillMaxSize()) {
        val path = Path()
        screen.forEachIndexed { i, p -> if (i == 0) path.moveTo(p.x.toFloat(), p.y.toFloat()) else path.lineTo(p.x.toFloat(), p.y.toFloat()) }
        drawPath(path, color, style = Stroke(width))
    }
}
