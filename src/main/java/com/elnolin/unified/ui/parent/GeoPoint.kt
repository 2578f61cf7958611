/*
 * Pairs a latitude and longitude as one immutable value with structural equality.
 */
package com.elnolin.unified.ui.parent

data class GeoPoint(val lat: Double, val lng: Double)
