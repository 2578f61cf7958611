/*
 * Request that sets the order of a round's students to the order of the list, sent with the
 * attendant's id and token.
 */
package com.elnolin.unified.data

data class SetRoundRosterOrderRequest(
    val action: String = "attendantSetRoundRosterOrder",
    val attendantId: String,
    val token: String,
    val roundInstanceId: String,
    val orderedStudentIds: List<String>
)
