package com.elnolin.unified.data

/** Parada especial del trayecto activo. */
data class AttendantSpecialActiveStop(
    val stopId: Int = 0,
    val sequence: Int = 0,
    val kind: String = "",
    val name: String = "",
    val phase: String? = null,
    val opened: Boolean = false
)
