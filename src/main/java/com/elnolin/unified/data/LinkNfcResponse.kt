package com.elnolin.unified.data

/** Respuesta del endpoint NFC link. */
data class LinkNfcResponse(
    val ok: Boolean = false,
    val nfcUid: String? = null,
    val otherStudentName: String? = null,
    val error: String? = null
)
