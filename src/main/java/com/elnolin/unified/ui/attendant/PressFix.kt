package com.elnolin.unified.ui.attendant

// A validated bus location captured at button press. fixAgeMs is how old the fix was at
// the moment of the press.
data class PressFix(
    val latitude: Double,
    val longitude: Double,
    val accuracyM: Float?,
    val fixAgeMs: Long,
)
