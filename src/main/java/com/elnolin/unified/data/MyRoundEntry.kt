/*
 * Describes one round for a driver, with its sequence number, whether it was completed today, and
 * an optional expected start time.
 */
package com.elnolin.unified.data

data class MyRoundEntry(
    val roundCode: String,
    val alias: String?,
    val type: String,
    val sequence: Int,
    val completedToday: Boolean,
    val expectedStartTime: String? = null
)
