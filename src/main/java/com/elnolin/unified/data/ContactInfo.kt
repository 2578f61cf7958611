package com.elnolin.unified.data

// Contact & Device Info
// ─────────────────────────────────────────────

data class ContactInfo(
    val phoneLocal: String? = null,
    val phoneIntl: String? = null
)
