/*
 * Describes the current stop by name, kind and optional phase.
 */
package com.elnolin.unified.data

data class SpecialTripCurrentStop(
    val name: String = "",
    val kind: String = "",
    val phase: String? = null
)
