/*
 * Holds a health card reply: the card, blood types, chronic options or an error, each defaulting
 * to null.
 */
package com.elnolin.unified.data

data class ParentGetHealthCardResponse(
    val health: HealthCard? = null,
    val bloodTypes: List<String>? = null,
    val chronicOptions: List<ChronicOption>? = null,
    val error: String? = null
)
