// Stand-in for play-services-maps' CameraUpdateFactory, which needs the map renderer:
// a camera update is a change applied to CameraPositionState's position.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

class CameraUpdate internal constructor(internal val applyTo: (CameraPosition) -> CameraPosition)

object CameraUpdateFactory {
    /** Moves the target, keeping zoom, tilt and bearing. */
    @JvmStatic fun newLatLng(latLng: LatLng) = CameraUpdate { it.copy(target = latLng) }
}
