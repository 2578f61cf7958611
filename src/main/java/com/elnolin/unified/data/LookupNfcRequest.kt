/*
 * NFC lookup request tagged "attendantLookupNfc", carrying attendant credentials, the round id and
 * the tag UID.
 */
package com.elnolin.unified.data

data class LookupNfcRequest(
    val action: String = "attendantLookupNfc",
    val attendantId: String,
    val token: String,
    val roundInstanceId: String,
    val nfcUid: String
)
