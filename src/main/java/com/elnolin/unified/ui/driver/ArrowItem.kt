package com.elnolin.unified.ui.driver

import com.elnolin.unified.data.RoundRosterStudent

/**
 * An arrow pointing toward a student: its (x,y) position, rotation angle,
 * distance in meters, and whether it's the round's next student.
 */
data class ArrowItem(
    val student: RoundRosterStudent,
    val x: Float,
    val y: Float,
    val angleDeg: Float,
    val distanceMeters: Float,
    val isNext: Boolean
)
