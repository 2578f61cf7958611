// Stand-in for play-services-maps' CameraPosition (the maps artifact is left out: its factories need the map renderer).
package com.google.android.gms.maps.model

data class CameraPosition(
    @JvmField val target: LatLng,
    @JvmField val zoom: Float,
    @JvmField val tilt: Float,
    @JvmField val bearing: Float,
)
