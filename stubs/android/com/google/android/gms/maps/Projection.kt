// Stand-in for play-services-maps' Projection, which needs the map renderer: Web Mercator (256 dp tiles)
// around the camera target, over the map box's size in pixels.
package com.google.android.gms.maps

import android.graphics.Point
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin

class Projection internal constructor(
    private val camera: CameraPosition, private val width: Int, private val height: Int, private val density: Float,
) {
    fun toScreenLocation(location: LatLng): Point {
        val (x, y) = world(location)
        val (cx, cy) = world(camera.target)
        return Point((x - cx + width / 2.0).roundToInt(), (y - cy + height / 2.0).roundToInt())
    }

    private fun world(p: LatLng): Pair<Double, Double> {
        val size = 256.0 * density * 2.0.pow(camera.zoom.toDouble())
        val s = sin(Math.toRadians(p.latitude)).coerceIn(-0.9999, 0.9999)
        return (p.longitude + 180) / 360 * size to (0.5 - ln((1 + s) / (1 - s)) / (4 * PI)) * size
    }
}
