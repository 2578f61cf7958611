/*
 * Supplies the concrete database behind AppDatabase: it creates, drops, validates and clears the
 * three tables, and hands out one DAO object per table. createOpenHelper wires a RoomOpenHelper
 * delegate whose callbacks Room runs as it opens a file: createAllTables and onCreate for a new
 * file, or onPreMigrate, the migrations and onValidateSchema for an upgrade, then onOpen. The
 * table names, column shapes and index listed here must stay identical across createAllTables, the
 * migrations in AppDatabase and onValidateSchema, because validation rejects any difference. The
 * invalidation tracker and the DAOs work through the database stored in onOpen.
 */
package com.elnolin.unified.data

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase.Callback
import androidx.room.RoomOpenHelper
import androidx.room.RoomOpenHelper.ValidationResult
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.TableInfo.Index
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is built on first request and then reused, so every caller of locationDao and the
   * other getters shares one instance per database.
   */
  private val _locationDao: Lazy<LocationDao> = lazy {
    LocationDao_Impl(this)
  }

  private val _pendingAttendantActionDao: Lazy<PendingAttendantActionDao> = lazy {
    PendingAttendantActionDao_Impl(this)
  }

  private val _attendantGpsPointDao: Lazy<AttendantGpsPointDao> = lazy {
    AttendantGpsPointDao_Impl(this)
  }

  /**
   * Room calls this while building the database; the returned helper opens the file named in
   * config and routes lifecycle events through the delegate below.
   */
  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config,
        object : RoomOpenHelper.Delegate(5) {
      // Runs only for a brand-new file, or after dropAllTables during a destructive migration, so
      // it writes the version-5 schema directly without any migration.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `location_points` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tripId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `speedMetersPerSecond` REAL NOT NULL, `timestampEpochMillis` INTEGER NOT NULL, `synced` INTEGER NOT NULL, `owner` TEXT, `elapsedAtRecordMs` INTEGER, `bootCount` INTEGER)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `pending_attendant_actions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `roundInstanceId` TEXT NOT NULL, `studentId` TEXT, `status` TEXT, `createdAtEpochMillis` INTEGER NOT NULL, `owner` TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `attendant_gps_points` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `owner` TEXT, `kind` TEXT NOT NULL, `targetId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `accuracy` REAL, `speed` REAL, `timestampEpochMillis` INTEGER NOT NULL, `elapsedAtCaptureMs` INTEGER, `bootCount` INTEGER)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_attendant_gps_points_kind_targetId` ON `attendant_gps_points` (`kind`, `targetId`)")
        // room_master_table stores the identity hash that later opens compare with the hash passed
        // to RoomOpenHelper, to catch a schema change made without a version bump.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e5cb2c725579ae8b5110283bac11808d')")
      }

      // Used when the destructive fallback applies, as for a version-1 file; stored rows are lost
      // and each registered callback is told through onDestructiveMigration.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `location_points`")
        db.execSQL("DROP TABLE IF EXISTS `pending_attendant_actions`")
        db.execSQL("DROP TABLE IF EXISTS `attendant_gps_points`")
        // mCallbacks is null when no callbacks were registered, hence the check before looping.
        val _callbacks: List<Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      // Storing db in mDatabase before the tracker and callbacks run lets them, and the DAOs,
      // query through the now-open database.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // Drops any full-text-search sync triggers before the migrations run.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Compares each table as read from the file with the shape the entities expect, stopping at
      // the first mismatch; a false result makes Room refuse to open the database. Example: if a
      // migration had added owner as TEXT NOT NULL, the read column would have notNull true
      // against false here, and location_points would fail.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): ValidationResult {
        val _columnsLocationPoints: MutableMap<String, TableInfo.Column> = HashMap(10)
        // Column arguments are name, declared type, notNull, position in the primary key (1 for
        // id, 0 for every other column) and default value, which is null throughout.
        _columnsLocationPoints.put("id", Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocationPoints.put("tripId", Column("tripId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLocationPoints.put("latitude", Column("latitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLocationPoints.put("longitude", Column("longitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLocationPoints.put("speedMetersPerSecond", Column("speedMetersPerSecond", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocationPoints.put("timestampEpochMillis", Column("timestampEpochMillis", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocationPoints.put("synced", Column("synced", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLocationPoints.put("owner", Column("owner", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLocationPoints.put("elapsedAtRecordMs", Column("elapsedAtRecordMs", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocationPoints.put("bootCount", Column("bootCount", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys or indices are expected on this table, so an index added to
        // location_points by hand would fail validation.
        val _foreignKeysLocationPoints: MutableSet<ForeignKey> = HashSet(0)
        val _indicesLocationPoints: MutableSet<Index> = HashSet(0)
        val _infoLocationPoints: TableInfo = TableInfo("location_points", _columnsLocationPoints,
            _foreignKeysLocationPoints, _indicesLocationPoints)
        val _existingLocationPoints: TableInfo = read(db, "location_points")
        if (!_infoLocationPoints.equals(_existingLocationPoints)) {
          // The message lists the expected and found shapes, so the failing table and column show
          // in the resulting error.
          return ValidationResult(false, """
              |location_points(com.elnolin.unified.data.LocationPoint).
              | Expected:
              |""".trimMargin() + _infoLocationPoints + """
              |
              | Found:
              |""".trimMargin() + _existingLocationPoints)
        }
        // Same check for pending_attendant_actions; studentId, status and owner are its only
        // nullable columns.
        val _columnsPendingAttendantActions: MutableMap<String, TableInfo.Column> = HashMap(7)
        _columnsPendingAttendantActions.put("id", Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingAttendantActions.put("type", Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingAttendantActions.put("roundInstanceId", Column("roundInstanceId", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingAttendantActions.put("studentId", Column("studentId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingAttendantActions.put("status", Column("status", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingAttendantActions.put("createdAtEpochMillis", Column("createdAtEpochMillis",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPendingAttendantActions.put("owner", Column("owner", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPendingAttendantActions: MutableSet<ForeignKey> = HashSet(0)
        val _indicesPendingAttendantActions: MutableSet<Index> = HashSet(0)
        val _infoPendingAttendantActions: TableInfo = TableInfo("pending_attendant_actions",
            _columnsPendingAttendantActions, _foreignKeysPendingAttendantActions,
            _indicesPendingAttendantActions)
        val _existingPendingAttendantActions: TableInfo = read(db, "pending_attendant_actions")
        if (!_infoPendingAttendantActions.equals(_existingPendingAttendantActions)) {
          return ValidationResult(false, """
              |pending_attendant_actions(com.elnolin.unified.data.PendingAttendantAction).
              | Expected:
              |""".trimMargin() + _infoPendingAttendantActions + """
              |
              | Found:
              |""".trimMargin() + _existingPendingAttendantActions)
        }
        // attendant_gps_points has eleven columns, matching the map's initial capacity, and is the
        // only table with an index.
        val _columnsAttendantGpsPoints: MutableMap<String, TableInfo.Column> = HashMap(11)
        _columnsAttendantGpsPoints.put("id", Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendantGpsPoints.put("owner", Column("owner", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendantGpsPoints.put("kind", Column("kind", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendantGpsPoints.put("targetId", Column("targetId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendantGpsPoints.put("latitude", Column("latitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendantGpsPoints.put("longitude", Column("longitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendantGpsPoints.put("accuracy", Column("accuracy", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendantGpsPoints.put("speed", Column("speed", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendantGpsPoints.put("timestampEpochMillis", Column("timestampEpochMillis",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendantGpsPoints.put("elapsedAtCaptureMs", Column("elapsedAtCaptureMs", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendantGpsPoints.put("bootCount", Column("bootCount", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAttendantGpsPoints: MutableSet<ForeignKey> = HashSet(0)
        val _indicesAttendantGpsPoints: MutableSet<Index> = HashSet(1)
        // Non-unique index over kind then targetId, both ascending; its name and column order must
        // equal the CREATE INDEX statements in createAllTables and MIGRATION_4_5.
        _indicesAttendantGpsPoints.add(Index("index_attendant_gps_points_kind_targetId", false,
            listOf("kind", "targetId"), listOf("ASC", "ASC")))
        val _infoAttendantGpsPoints: TableInfo = TableInfo("attendant_gps_points",
            _columnsAttendantGpsPoints, _foreignKeysAttendantGpsPoints,
            _indicesAttendantGpsPoints)
        val _existingAttendantGpsPoints: TableInfo = read(db, "attendant_gps_points")
        if (!_infoAttendantGpsPoints.equals(_existingAttendantGpsPoints)) {
          return ValidationResult(false, """
              |attendant_gps_points(com.elnolin.unified.data.AttendantGpsPointRecord).
              | Expected:
              |""".trimMargin() + _infoAttendantGpsPoints + """
              |
              | Found:
              |""".trimMargin() + _existingAttendantGpsPoints)
        }
        // Reached only when all three tables match.
        return ValidationResult(true, null)
      }
    }, "e5cb2c725579ae8b5110283bac11808d", "b91ff48839b2c7342affb60d5bb1ae9a")
    // The first string must equal the identity_hash written in createAllTables, since Room
    // compares the stored value with it on open.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The factory from config decides the SQLite implementation; this method only supplies the
    // file name and callback.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Lists the three tables whose writes notify observers; there are no views or shadow tables to
   * map.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "location_points",
        "pending_attendant_actions", "attendant_gps_points")
  }

  /**
   * Deletes every row from all three tables in one transaction, so either all are emptied or, on
   * failure, none.
   */
  public override fun clearAllTables() {
    // The builder in AppDatabase does not allow main-thread queries, so this throws on the main
    // thread.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `location_points`")
      _db.execSQL("DELETE FROM `pending_attendant_actions`")
      _db.execSQL("DELETE FROM `attendant_gps_points`")
      super.setTransactionSuccessful()
    } finally {
      // Runs even if a delete throws; without setTransactionSuccessful the deletes are rolled
      // back, yet the checkpoint and VACUUM below still run.
      super.endTransaction()
      // A full WAL checkpoint writes the log back into the main file so VACUUM can then shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite rejects VACUUM inside a transaction, so it is skipped when this call is nested in
      // an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation declares, so Room can
   * check they were supplied to the builder.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(LocationDao::class.java, LocationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PendingAttendantActionDao::class.java,
        PendingAttendantActionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AttendantGpsPointDao::class.java,
        AttendantGpsPointDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Empty: every schema change is handled by the manual migrations in AppDatabase.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list to match; there are no auto-migrations to build from the given specs.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = ArrayList()
    return _autoMigrations
  }

  /**
   * Each getter returns the lazily created instance, the same object on every call.
   */
  public override fun locationDao(): LocationDao = _locationDao.value

  public override fun pendingAttendantActionDao(): PendingAttendantActionDao =
      _pendingAttendantActionDao.value

  public override fun attendantGpsPointDao(): AttendantGpsPointDao = _attendantGpsPointDao.value
}
