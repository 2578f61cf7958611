/*
 * ageSec may be null, and unknown is a separate flag, so callers check both.
 */
package com.elnolin.unified.ui.parent

data class RestoredBusAge(
    val ageSec: Double?,
    val unknown: Boolean
)
