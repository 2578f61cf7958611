/*
 * Records who ended something, why, and when, each possibly absent.
 */
package com.elnolin.unified.data

/**
 * endAt is kept as a String, not parsed into a time type.
 */
data class EndInfo(
    val endedBy: String? = null,
    val endReason: String? = null,
    val endAt: String? = null
)
