/*
 * Holds the reply to a gpsDiag request: a success flag, false by default, plus an optional error
 * text.
 */
package com.elnolin.unified.data

data class GpsDiagResponse(val ok: Boolean = false, val error: String? = null)
