/*
 * Holds one location reading: latitude, longitude, an optional accuracy and a time.
 */
package com.elnolin.unified.ui.attendant

data class GeoFix(
  val lat: Double,
  val lng: Double,
  val accuracyM: Float?,
  val atMs: Long
)
