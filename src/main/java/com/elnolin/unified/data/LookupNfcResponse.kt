/*
 * NFC lookup result where ok and inThisRound default to false and every other field defaults to
 * null.
 */
package com.elnolin.unified.data

data class LookupNfcResponse(
    val ok: Boolean = false,
    val studentId: String? = null,
    val studentName: String? = null,
    val photoData: String? = null,
    val inThisRound: Boolean = false,
    val error: String? = null
)
