/*
 * Batch result: ok, inserted and roundAutoEnded default to false or zero, while the other counts
 * and error default to null.
 */
package com.elnolin.unified.data

data class LocationBatchResponse(
    val ok: Boolean = false,
    val inserted: Int = 0,
    val received: Int? = null,
    val duplicates: Int? = null,
    val rejected: Int? = null,
    val ignored: Int? = null,
    val error: String? = null,
    val roundAutoEnded: Boolean = false
)
