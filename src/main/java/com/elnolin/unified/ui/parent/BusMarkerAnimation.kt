/*
 * Reads the marker's current position once. If it differs from the target, it suspends while a
 * progress value animates from 0 to 1 with the s0.d_2.s spec. Each frame writes an interpolated
 * LatLng into the marker state. An equal position returns at once without suspending.
 */
package com.elnolin.unified.ui.parent

import com.google.android.gms.maps.model.LatLng

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import qa.c1_2

import s0.c_2

// Slides the bus marker from its current position to the new one over one second.
internal suspend fun animateBusMarker(busMarkerState: c1_2, busLatLng: LatLng) {
    val markerPosition = busMarkerState.a.value as LatLng
    if (markerPosition != busLatLng) {
        val progress = s0.d_2.a(0.0f)
        val animationSpec = s0.d_2.s(1000, 0, null, 6)
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            c_2.c(progress, 1.0f, animationSpec, { animatable: c_2 ->
                val fraction = (animatable.d() as Number).toDouble()
                // Interpolates latitude and longitude separately from the captured start. For
                // example, at fraction 0.5 from latitude 10 to 12 the result is 11.
                busMarkerState.b(
                    LatLng(
                        fraction * (busLatLng.latitude - markerPosition.latitude) + markerPosition.latitude,
                        fraction * (busLatLng.longitude - markerPosition.longitude) + markerPosition.longitude
                    )
                )
            }, continuation, 4)
        }
    }
}
