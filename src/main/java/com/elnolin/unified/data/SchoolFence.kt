/*
 * Circle given by a centre latitude/longitude and a radius, all defaulting to zero.
 */
package com.elnolin.unified.data

data class SchoolFence(
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val radiusM: Double = 0.0,
)
