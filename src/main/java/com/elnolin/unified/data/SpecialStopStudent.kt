/*
 * Describes a student on a stop roster; status defaults to "pending", and parent contacts, photo
 * and QR code are optional.
 */
package com.elnolin.unified.data

data class SpecialStopStudent(
    val studentId: Int = 0,
    val studentName: String = "",
    val status: String = "pending",
    val momContact: ContactInfo? = null,
    val dadContact: ContactInfo? = null,
    val photoData: String? = null,
    val qrCode: String? = null
)
