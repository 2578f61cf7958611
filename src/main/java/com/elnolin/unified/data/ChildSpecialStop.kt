/*
 * One special stop in a sequence; it defaults to pending, not closed and not recorded.
 */
package com.elnolin.unified.data

data class ChildSpecialStop(
    val sequence: Int = 0,
    val kind: String = "",
    val name: String = "",
    val status: String = "pending",
    val recordedAt: String? = null,
    val closed: Boolean = false
)
