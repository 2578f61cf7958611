/*
 * Immutable roster row for one student: identifiers, pickup and dropoff status strings, optional
 * contacts, health data and flags.
 */
package com.elnolin.unified.data

/**
 * Only the first four fields lack defaults, so every other field may be omitted; because all
 * fields are vals, a change means calling copy().
 */
data class RosterStudent(
    val studentId: String,
    val studentName: String,
    val pickupStatus: String,
    val dropoffStatus: String,
    val momContact: ContactInfo? = null,
    val dadContact: ContactInfo? = null,
    val photoData: String? = null,
    val qrCode: String? = null,
    val isUnscheduled: Boolean = false,
    val stopIndex: Int? = null,
    val nfcUid: String? = null,
    val health: HealthCard? = null,
    val healthAlert: Boolean = false,
    val skippedToday: Boolean = false,
)
