package com.elnolin.unified.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Generic offline queue item for attendant actions.
 */
@Entity(
    tableName = "pending_attendant_actions",
    indices = [Index(value = ["owner"])]
)
/**
 * id stays 0 until Room assigns one on insert; createdAtEpochMillis defaults to construction time.
 */
data class PendingAttendantAction(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val type: String,
    val roundInstanceId: String,
    val studentId: String? = null,
    val status: String? = null,
    val createdAtEpochMillis: Long = System.currentTimeMillis(),
    val owner: String? = null
)
