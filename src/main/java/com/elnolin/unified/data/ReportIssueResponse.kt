/*
 * Reply to an issue report; ok defaults to false and error to null.
 */
package com.elnolin.unified.data

data class ReportIssueResponse(
    val ok: Boolean = false,
    val error: String? = null,
)
