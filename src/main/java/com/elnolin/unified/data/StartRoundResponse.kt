package com.elnolin.unified.data

/** ── Startrond ────────────────────────────────────────────── */

data class StartRoundResponse(
    val roundId: String? = null,
    val error: String?   = null,
    val geo: GeoVerdict? = null
)
