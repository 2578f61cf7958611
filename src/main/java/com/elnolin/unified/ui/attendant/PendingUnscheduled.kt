package com.elnolin.unified.ui.attendant

/**
 * A scanned code waiting to be handled, with the student's name when known.
 */
data class PendingUnscheduled(
    /** The scanned code; [isNfc] tells whether it came from an NFC tag. */
    val code: String,
    val isNfc: Boolean,
    /** Student name when known, else null. */
    val studentName: String? = null,
)
