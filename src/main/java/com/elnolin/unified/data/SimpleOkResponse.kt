/*
 * General reply carrying ok and error plus an optional phase, a closed flag and two counts, all
 * defaulting to null, false or zero.
 */
package com.elnolin.unified.data

data class SimpleOkResponse(
    val ok: Boolean = false,
    val error: String? = null,

    val phase: String? = null,
    val closed: Boolean = false,

    val count: Int = 0,
    val updated: Int = 0
)
