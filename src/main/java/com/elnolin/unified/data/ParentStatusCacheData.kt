/*
 * Pairs a nullable owner string with a nullable ChildStatusResponse.
 */
package com.elnolin.unified.data

data class ParentStatusCacheData(
    val owner: String? = null,
    val response: ChildStatusResponse? = null
)
