/*
 * Request that sets one student's pickup status in a round, sent with the attendant's id and
 * token; clientAt may be left null.
 */
package com.elnolin.unified.data

data class SetPickupStatusRequest(
    val action: String = "setPickupStatus",
    val attendantId: String,
    val token: String,
    val roundInstanceId: String,
    val studentId: String,
    val status: String,
    val clientAt: Long? = null
)
