/*
 * Holds a progress value, start and end labels, and an optional caption that defaults to null when
 * omitted.
 */
package com.elnolin.unified.ui.parent

data class RouteBar(
    val progress: Float,
    val startLabel: String,
    val endLabel: String,
    val caption: String? = null,
)
