/*
 * Request payload whose action defaults to "getChildStatus"; studentId and parentToken have no
 * defaults and must be supplied.
 */
package com.elnolin.unified.data

data class ChildStatusRequest(
    val action: String = "getChildStatus",
    val studentId: String,
    val parentToken: String
)
