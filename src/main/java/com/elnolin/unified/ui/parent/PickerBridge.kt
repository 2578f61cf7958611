/*
 * Relays the map page's two JavaScript calls, a tapped location and a tile-failure flag, to the
 * supplied callbacks, posting both to the main looper; taps are filtered through acceptMapPick
 * first.
 */
package com.elnolin.unified.ui.parent

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/**
 * جسر الخريطة: الجافاسكربت ينادي حدثين من الخيط الخلفي، والأندرويد ينفذهما في الخيط
 * الرئيسي.
 */
private class PickerBridge(
    private val onPicked: (Double, Double) -> Unit,
    private val onTiles: (Boolean) -> Unit
) {

    private val main = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun onLocationPicked(lat: Double, lng: Double, zoom: Double) {
        // Drops taps with invalid coordinates or a zoom outside 16 to 22, so onPicked never sees
        // them.
        if (!acceptMapPick(lat, lng, zoom)) return
        main.post { onPicked(lat, lng) }
    }

    @JavascriptInterface
    fun onTilesState(broken: Boolean) {
        main.post { onTiles(broken) }
    }
}
