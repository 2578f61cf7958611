/*
 * Sibling-link reply where ok defaults to false and every other field defaults to null.
 */
package com.elnolin.unified.data

data class ParentLinkSiblingResponse(
    val ok: Boolean = false,
    val studentId: String? = null,
    val studentName: String? = null,
    val token: String? = null,
    val error: String? = null
)
