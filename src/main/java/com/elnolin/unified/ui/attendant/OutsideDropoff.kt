package com.elnolin.unified.ui.attendant

/**
 * A drop-off with its distance in meters and the action that handles it.
 */
data class OutsideDropoff(
    val distanceM: Int,
    val action: () -> Unit,
)
