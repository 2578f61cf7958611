/*
 * Builds one process-wide Room database over three tables and upgrades older files in place. A
 * file at version 2, 3 or 4 reaches version 5 by chaining the manual migrations. A file still at
 * version 1 is dropped and recreated empty.
 */
package com.elnolin.unified.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
  entities = [LocationPoint::class, PendingAttendantAction::class, AttendantGpsPointRecord::class],
  version = 5,
  exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
  abstract fun locationDao(): LocationDao
  abstract fun pendingAttendantActionDao(): PendingAttendantActionDao
  abstract fun attendantGpsPointDao(): AttendantGpsPointDao

  companion object {
    /**
     * Volatile so a thread that skips the lock in getInstance still sees an instance fully built
     * by another thread.
     */
    @Volatile
    private var INSTANCE: AppDatabase? = null

    /**
     * The added columns are nullable, so rows already stored read owner as NULL.
     */
    val MIGRATION_2_3 =
      object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
          db.execSQL("ALTER TABLE location_points ADD COLUMN owner TEXT")
          db.execSQL("ALTER TABLE pending_attendant_actions ADD COLUMN owner TEXT")
        }
      }

    val MIGRATION_3_4 =
      object : Migration(3, 4) {
        override fun migrate(db: SupportSQLiteDatabase) {
          db.execSQL("ALTER TABLE location_points ADD COLUMN elapsedAtRecordMs INTEGER")
          db.execSQL("ALTER TABLE location_points ADD COLUMN bootCount INTEGER")
        }
      }

    /**
     * This SQL must produce exactly the table and index that schema validation expects at version
     * 5, or opening the upgraded file fails.
     */
    val MIGRATION_4_5 =
      object : Migration(4, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
          db.execSQL(
            "CREATE TABLE IF NOT EXISTS attendant_gps_points (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, owner TEXT, kind TEXT NOT NULL, targetId TEXT NOT NULL, latitude REAL NOT NULL, longitude REAL NOT NULL, accuracy REAL, speed REAL, timestampEpochMillis INTEGER NOT NULL, elapsedAtCaptureMs INTEGER, bootCount INTEGER)",
          )
          db.execSQL(
            "CREATE INDEX IF NOT EXISTS index_attendant_gps_points_kind_targetId ON attendant_gps_points (kind, targetId)",
          )
        }
      }

    /**
     * The second null test inside the lock stops two racing callers from each building a database.
     */
    fun getInstance(context: Context): AppDatabase {
      return INSTANCE ?: synchronized(this) {
        INSTANCE ?: Room.databaseBuilder(
          context.applicationContext,
          AppDatabase::class.java,
          "unified_tracker.db",
        ).addMigrations(MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5)
          .fallbackToDestructiveMigrationFrom(1)
          .build().also { INSTANCE = it }
      }
    }
  }
}
