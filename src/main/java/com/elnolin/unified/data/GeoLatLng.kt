/*
 * Pairs a latitude and longitude, both defaulting to 0.0 when left out.
 */
package com.elnolin.unified.data

data class GeoLatLng(
    val lat: Double = 0.0,
    val lng: Double = 0.0
)
