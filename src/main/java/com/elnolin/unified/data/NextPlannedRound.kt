/*
 * Describes a planned round by type, alias and start time, each optional.
 */
package com.elnolin.unified.data

data class NextPlannedRound(
    val type: String? = null,
    val alias: String? = null,
    val startTime: String? = null
)
