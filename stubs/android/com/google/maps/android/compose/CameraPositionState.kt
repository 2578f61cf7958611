// Stand-in for maps-compose's CameraPositionState, which needs the map renderer: it keeps the camera
// position, and its projection works once the GoogleMap stand-in's box has a size.
package com.google.maps.android.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.IntSize
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

class CameraPositionState(position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)) {
    var position by mutableStateOf(position)
    internal var size by mutableStateOf(IntSize.Zero)
    internal var density by mutableFloatStateOf(1f)

    /** Null until the map has been laid out, as before a real map loads. */
    val projection: Projection?
        get() = if (size == IntSize.Zero) null else Projection(position, size.width, size.height, density)

    /** Applies [update] at once: with no renderer there is nothing to animate. */
    suspend fun animate(update: CameraUpdate) {
        position = update.applyTo(position)
    }
}

@Composable
fun rememberCameraPositionState(init: CameraPositionState.() -> Unit = {}): CameraPositionState =
    remember { CameraPositionState().apply(init) }
