// Stand-in for play-services-maps' BitmapDescriptorFactory, which needs the map renderer:
// a default marker is a pin of the given hue, drawn by the Marker stand-in.
package com.google.android.gms.maps.model

class BitmapDescriptor internal constructor(internal val hue: Float)

object BitmapDescriptorFactory {
    @JvmStatic fun defaultMarker(hue: Float) = BitmapDescriptor(hue)
}
