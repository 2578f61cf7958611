/*
 * Bundles studentId, parentToken and photoData, all required, under a preset action name.
 */
package com.elnolin.unified.data

data class UploadPhotoRequest(
    val action: String = "parentUploadPhoto",
    val studentId: String,
    val parentToken: String,
    val photoData: String,
)
