/*
 * Result of closing a checklist, reporting how many students were missing.
 */
package com.elnolin.unified.data

data class CloseChecklistResponse(
    val ok: Boolean = false,
    val missingStudentsCount: Int = 0,
    val error: String? = null
)
