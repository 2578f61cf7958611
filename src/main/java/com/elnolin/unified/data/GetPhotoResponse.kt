/*
 * Holds the photo data as a string or an error message, both null by default.
 */
package com.elnolin.unified.data

data class GetPhotoResponse(
    val photoData: String? = null,
    val error: String? = null
)
