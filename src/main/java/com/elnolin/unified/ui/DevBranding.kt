package com.elnolin.unified.ui

/**
 * Branding shown in the app. Either field may be null when it isn't set.
 */
data class DevBranding(
    val brandName: String?,
    val logoUrl: String?,
)
