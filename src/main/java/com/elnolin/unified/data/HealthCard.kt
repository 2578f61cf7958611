package com.elnolin.unified.data

/**
 * Ficha de salud de un alumno.
 */
data class HealthCard(
    // Datos médicos
    val bloodType: String? = null,
    val drugAllergies: String? = null,
    val otherAllergies: String? = null,
    val chronic: List<String>? = null,
    val chronicLabels: List<String>? = null,
    val chronicOther: String? = null,
    // Bloque ACCIÓN
    val medications: String? = null,
    val emergencyInstructions: String? = null,
    // Bloque CONTACTO
    val emergencyContactName: String? = null,
    val emergencyContactPhone: String? = null,
    // Audit
    val updatedAt: String? = null,
    val updatedBy: String? = null,
    // Flags
    val hasAlert: Boolean = false,
    val isEmpty: Boolean = false,
    val emergencyContact: ContactInfo? = null
)
