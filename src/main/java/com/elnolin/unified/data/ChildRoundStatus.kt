/*
 * One child's round, with its pickup and dropoff status and times.
 */
package com.elnolin.unified.data

/**
 * Only roundId and busApproaching have defaults, so every other field must be passed, even as
 * null.
 */
data class ChildRoundStatus(
    val type: String,
    val alias: String?,
    val date: String?,
    val roundId: String? = null,
    val pickupStatus: String?,
    val pickupAt: String?,
    val dropoffStatus: String?,
    val dropoffAt: String?,
    val busApproaching: Boolean = false
)
