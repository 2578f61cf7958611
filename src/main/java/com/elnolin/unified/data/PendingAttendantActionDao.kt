/*
 * Contract for queued attendant actions: claimLegacy, count and getAllInOrder take the owner
 * string mine, and insert returns a Long.
 */
package com.elnolin.unified.data

interface PendingAttendantActionDao {
    suspend fun claimLegacy(mine: String): Int

    suspend fun count(mine: String): Int

    suspend fun delete(id: Long)

    suspend fun getAllInOrder(mine: String): List<PendingAttendantAction>

    suspend fun insert(pendingAttendantAction: PendingAttendantAction): Long
}
