// Stand-in for play-services-location's LocationServices, which needs a phone's Google services:
// hands out a client over the platform LocationManager (see FusedLocationProviderClient).
package com.google.android.gms.location

import android.content.Context

object LocationServices {
    @JvmStatic fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
}
