package com.elnolin.unified.ui.attendant

/**
 * The tracking banner the attendant screen shows.
 */
data class TrackingBanner(
    val kind: TrackingBannerKind,
    val tone: TrackingBannerTone,
    val text: String,
    val actionLabel: String?,
    /** What the action button does. */
    val action: TrackingBannerAction?,
)
