/*
 * Start coordinates and zoom, a marker flag, and optional school coordinates that default to null.
 */
package com.elnolin.unified.ui.parent

data class PickerStart(
    val lat: Double,
    val lng: Double,
    val zoom: Int,
    val marker: Boolean,
    val schoolLat: Double? = null,
    val schoolLng: Double? = null
)
