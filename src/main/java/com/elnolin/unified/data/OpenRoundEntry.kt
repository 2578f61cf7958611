package com.elnolin.unified.data

/**
 * vehicleLabel is declared in the body, so equals, hashCode and copy ignore it.
 */
data class OpenRoundEntry(
    val roundId: String,
    val roundCode: String,
    val type: String,
    val alias: String?,
    val driverName: String?,
    val startTime: String?,
    val roundInstanceId: String?,
    val checklistClosed: Boolean,
    // Código y nombre del bus asignado al round. Ambos son opcionales.
    val vehicleCode: String? = null,
    val vehicleName: String? = null
) {
    /**
     * Etiqueta legible del bus.
     * Devuelve null si no hay ningún dato útil.
     *
     * Cuando hay nombre y código, devuelve "nombre (código)". Si sólo hay
     * uno de los dos, devuelve ése.
     */
    val vehicleLabel: String?
        get() = when {
            // Blank values count as missing: name "Bus 3" with code " " gives "Bus 3", not "Bus 3
            // ( )".
            !vehicleName.isNullOrBlank() && !vehicleCode.isNullOrBlank() ->
                "$vehicleName ($vehicleCode)"
            !vehicleCode.isNullOrBlank() -> vehicleCode
            !vehicleName.isNullOrBlank() -> vehicleName
            else -> null
        }
}
