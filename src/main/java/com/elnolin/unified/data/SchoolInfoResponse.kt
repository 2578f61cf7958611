/*
 * Response with a nullable school name, logo URL and error, all defaulting to null.
 */
package com.elnolin.unified.data

data class SchoolInfoResponse(
    val schoolName: String? = null,
    val logoUrl: String? = null,
    val error: String? = null,
)
