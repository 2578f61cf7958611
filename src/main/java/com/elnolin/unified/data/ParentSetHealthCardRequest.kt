package com.elnolin.unified.data

/** Request to save a student's health card from the parent side. */
data class ParentSetHealthCardRequest(
    val action: String = "parentSetHealthCard",
    val studentId: String,
    val parentToken: String,
    val bloodType: String?,
    val drugAllergies: String?,
    val otherAllergies: String?,
    val chronic: List<String>,
    val chronicOther: String?,
    val medications: String?,
    val emergencyInstructions: String?,
    val emergencyContactName: String?,
    val emergencyContactPhone: String?
)
