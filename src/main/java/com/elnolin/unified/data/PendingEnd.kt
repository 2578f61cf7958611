/*
 * Room entity recording a trip's end time with an optional location, reason and accuracy.
 */
package com.elnolin.unified.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Because owner is the primary key, the table holds at most one row per owner.
 */
@Entity(tableName = "pending_end")
data class PendingEnd(
    @PrimaryKey val owner: String,
    val tripId: String,
    val endedAtEpochMillis: Long,
    val lat: Double? = null,
    val lng: Double? = null,
    val reason: String? = null,
    val accuracyM: Float? = null
)
