package com.elnolin.unified.data

// === Checklist de asistencia ===

data class CloseChecklistRequest(
    val action: String = "closeChecklist",
    val attendantId: String,
    val token: String,
    val roundInstanceId: String
)
