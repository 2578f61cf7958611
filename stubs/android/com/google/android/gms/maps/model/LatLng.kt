// Stand-in for play-services-maps' LatLng (the maps artifact is left out: its factories need the map renderer).
package com.google.android.gms.maps.model

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
