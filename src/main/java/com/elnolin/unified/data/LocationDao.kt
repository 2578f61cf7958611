package com.elnolin.unified.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

/**
 * Rows are deleted once synced and serverAcked both equal 1, or, if still unsynced, after three or
 * more failed attempts.
 */
@Dao
interface LocationDao {
    /**
     * Returns the new row id; Room's default conflict strategy aborts on a clashing key.
     */
    @Insert
    suspend fun insert(point: LocationPoint): Long

    /**
     * Matches rows by primary key; points without a stored row change nothing.
     */
    @Update
    suspend fun updateAll(points: List<LocationPoint>)

    /**
     * Also matches by primary key; an empty list deletes nothing.
     */
    @Delete
    suspend fun deleteAll(points: List<LocationPoint>)

    /** Reads up to [limit] unsynced points for this driver, oldest first. */
    @Query("SELECT * FROM location_points WHERE synced = 0 AND driverId = :driverId ORDER BY timestamp ASC LIMIT :limit")
    suspend fun getUnsyncedBatch(driverId: String, limit: Int = 100): List<LocationPoint>

    /** Count how many unsynced points are waiting for this driver. */
    @Query("SELECT COUNT(*) FROM location_points WHERE synced = 0 AND driverId = :driverId")
    suspend fun unsyncedCount(driverId: String): Int

    /** Assigns rows with an empty driverId to the given driver. */
    @Query("UPDATE location_points SET driverId = :driverId WHERE driverId = ''")
    suspend fun claimLegacy(driverId: String): Int

    /** Delete rows that were already ack'd by the server. */
    @Query("DELETE FROM location_points WHERE synced = 1 AND serverAcked = 1")
    suspend fun clearSyncedNow()

    /** Delete all rows. */
    @Query("DELETE FROM location_points")
    suspend fun clearAll()

    /** Deletes rows that are ACKed by the server and older than [beforeEpochMillis]. */
    @Query("DELETE FROM location_points WHERE synced = 1 AND serverAcked = 1 AND timestamp < :beforeEpochMillis")
    suspend fun pruneSynced(beforeEpochMillis: Long)

    /** Prunes unsynced rows older than [olderThanMillis] that have failed too many times. */
    @Query("DELETE FROM location_points WHERE synced = 0 AND driverId = :driverId AND timestamp < :olderThanMillis AND failAttempts >= 3")
    suspend fun pruneStaleUnsynced(driverId: String, olderThanMillis: Long, nowMillis: Long)
}
