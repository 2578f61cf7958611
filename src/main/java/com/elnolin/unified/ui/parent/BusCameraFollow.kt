package com.elnolin.unified.ui.parent

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

import qa.e_2

// Centres the map camera on the bus, zooming in to at least level 15.
internal suspend fun followBusCamera(cameraPositionState: e_2, busLatLng: LatLng) {
    val currentZoom = cameraPositionState.a().zoom
    // Zoom never drops below 15. For example, 12 becomes 15, while 17 stays 17.
    val zoom = if (currentZoom < 15.0f) 15.0f else currentZoom
    // Tilt and bearing are reset to 0 on every follow.
    cameraPositionState.c(CameraPosition(busLatLng, zoom, 0.0f, 0.0f))
}
