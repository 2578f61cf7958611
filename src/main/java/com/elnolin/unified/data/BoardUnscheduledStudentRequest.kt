package com.elnolin.unified.data

/** Attendant QR/NFC boarding of an unscheduled student on a round instance. */
data class BoardUnscheduledStudentRequest(
    val action: String = "attendantBoardUnscheduledStudent",
    val attendantId: String,
    val token: String,
    val roundInstanceId: String,
    val qrCode: String? = null,
    val nfcUid: String? = null,
)
