/*
 * Pairs a code with its display label; both default to empty strings.
 */
package com.elnolin.unified.data

data class ChronicOption(
    val code: String = "",
    val label: String = ""
)
