/*
 * Immutable value pairing display text with a muted flag.
 */
package com.elnolin.unified.ui.parent

data class BusCardLine(val text: String, val muted: Boolean)
