/*
 * Holds an ok flag that defaults to false, plus an optional error string.
 */
package com.elnolin.unified.data

data class UploadPhotoResponse(
    val ok: Boolean = false,
    val error: String? = null
)
