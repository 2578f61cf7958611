/*
 * Immutable text value whose stale flag defaults to false when omitted.
 */
package com.elnolin.unified.ui.parent

data class HeroLine(
    val text: String,
    val stale: Boolean = false,
)
