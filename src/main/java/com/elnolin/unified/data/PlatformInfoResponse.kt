package com.elnolin.unified.data

/**
 * Every field is nullable and defaults to null, so callers must handle a missing brand or logo.
 */
data class PlatformInfoResponse(
    val brandName: String? = null,
    val logoUrl: String? = null,
    val error: String? = null
)
