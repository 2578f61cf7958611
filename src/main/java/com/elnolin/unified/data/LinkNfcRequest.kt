package com.elnolin.unified.data

/** Request para vincular UID NFC a un alumno (enrolamiento en ronda). */
data class LinkNfcRequest(
    val action: String = "attendantLinkNfc",
    val attendantId: String,
    val token: String,
    val roundInstanceId: String,
    val studentId: String,
    val nfcUid: String?
)
