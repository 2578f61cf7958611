package com.elnolin.unified.data

/**
 * Every field is nullable and defaults to null, so callers must handle a missing brand or logo.
 */
data class PlatformInfoResponse(
    val brandName: String? = null,
    val logoUrl: String? = null,
    // The newest build the platform announces (AppUpdatePrompt).
    val latestVersionCode: Int? = null,
    val latestVersionName: String? = null,
    val apkUrl: String? = null,
    val sha256: String? = null,
    val error: String? = null
)
