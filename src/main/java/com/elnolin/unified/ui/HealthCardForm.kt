package com.elnolin.unified.ui

/**
 * The editable fields of a health card.
 */
data class HealthCardForm(
    val bloodType: String = "",
    val emergencyContactName: String = "",
    val emergencyContactPhone: String = "",
    val drugAllergies: String = "",
    val otherAllergies: String = "",
    val chronic: Set<String> = emptySet(),
    val chronicOther: String = "",
    val medications: String = "",
    val emergencyInstructions: String = "",
)
