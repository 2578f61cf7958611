/*
 * Special trip record with its stops; every field has a default, so it can be built with no
 * arguments.
 */
package com.elnolin.unified.data

data class ChildSpecialTrip(
    val specialTripId: String = "",
    val label: String = "",
    val date: String? = null,
    val status: String = "",
    val stops: List<ChildSpecialStop> = emptyList()
)
