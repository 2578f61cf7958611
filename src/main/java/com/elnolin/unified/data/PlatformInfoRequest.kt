/*
 * Request body whose action field defaults to getPlatformSettings.
 */
package com.elnolin.unified.data

data class PlatformInfoRequest(
    val action: String = "getPlatformSettings"
)
