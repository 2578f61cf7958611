/*
 * Summarizes one stop and whether its checklist is closed, false by default.
 */
package com.elnolin.unified.data

data class SpecialTripStopInfo(
    val id: Int = 0,
    val sequence: Int = 0,
    val kind: String = "",
    val name: String = "",
    val checklistClosed: Boolean = false
)
