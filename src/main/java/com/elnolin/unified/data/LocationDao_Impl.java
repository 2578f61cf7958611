/*
 * Stores and reads location points in the location_points table, and every method runs its work
 * through CoroutinesRoom so callers suspend rather than block. Writes go through one of three
 * entity adapters (insert, delete by id, update by id) or one of five reusable fixed statements.
 * Each write is wrapped in its own transaction, so a failure part-way leaves the table unchanged.
 * Points carry a synced flag and an owner: the reads select one owner's unsynced rows, and the
 * prune and clear statements remove synced rows or old unsynced ones. Rows with a NULL owner never
 * match the owner-filtered queries until claimLegacy writes an owner into them.
 */
package com.elnolin.unified.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class LocationDao_Impl implements LocationDao {
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<LocationPoint> __deletionAdapterOfLocationPoint;
    private final EntityInsertionAdapter<LocationPoint> __insertionAdapterOfLocationPoint;
    private final EntityDeletionOrUpdateAdapter<LocationPoint> __updateAdapterOfLocationPoint;
    /**
     * Each shared statement compiles its SQL once and is lent out by acquire and taken back by
     * release. Every method that acquires one releases it in a finally block so the next call can
     * reuse it.
     */
    private final SharedSQLiteStatement clearAllStatement;
    private final SharedSQLiteStatement clearSyncedNowStatement;
    private final SharedSQLiteStatement claimLegacyStatement;
    private final SharedSQLiteStatement pruneStaleUnsyncedStatement;
    private final SharedSQLiteStatement pruneSyncedStatement;

    public LocationDao_Impl(final RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Binds one LocationPoint into the ten placeholders of the INSERT below, in the same order
        // as its column list.
        this.__insertionAdapterOfLocationPoint = new EntityInsertionAdapter<LocationPoint>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, LocationPoint entity) {
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getTripId());
                statement.bindDouble(3, entity.getLatitude());
                statement.bindDouble(4, entity.getLongitude());
                statement.bindDouble(5, entity.getSpeedMetersPerSecond());
                statement.bindLong(6, entity.getTimestampEpochMillis());
                // The boolean is stored as 1 or 0, and getUnsyncedBatch turns any nonzero value
                // back into true.
                statement.bindLong(7, entity.getSynced() ? 1L : 0L);
                // The three nullable fields get an explicit bindNull, so a missing value is stored
                // as SQL NULL and not as an empty string or 0.
                if (entity.getOwner() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getOwner());
                }
                if (entity.getElapsedAtRecordMs() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getElapsedAtRecordMs().longValue());
                }
                if (entity.getBootCount() == null) {
                    statement.bindNull(10);
                } else {
                    // The Integer boot count is widened to long because the statement only has a
                    // long binder for integers.
                    statement.bindLong(10, entity.getBootCount().intValue());
                }
            }

            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, which lets the table's key column be filled
                // in by the database; insertAndReturnId then reports the row id that was used. OR
                // ABORT makes a constraint conflict throw and write nothing.
                return "INSERT OR ABORT INTO `location_points` (`id`,`tripId`,`latitude`,`longitude`,`speedMetersPerSecond`,`timestampEpochMillis`,`synced`,`owner`,`elapsedAtRecordMs`,`bootCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }
        };
        // Only the id is bound, so a delete removes the row with that key whatever the entity's
        // other fields hold, and a missing id simply deletes nothing.
        this.__deletionAdapterOfLocationPoint = new EntityDeletionOrUpdateAdapter<LocationPoint>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `location_points` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LocationPoint entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.__updateAdapterOfLocationPoint = new EntityDeletionOrUpdateAdapter<LocationPoint>(roomDatabase) {
            @Override
            public String createQuery() {
                // The whole row is overwritten, and id is both set and matched, so it is written
                // back with the same value; an entity whose id is not in the table changes
                // nothing.
                return "UPDATE OR ABORT `location_points` SET `id` = ?,`tripId` = ?,`latitude` = ?,`longitude` = ?,`speedMetersPerSecond` = ?,`timestampEpochMillis` = ?,`synced` = ?,`owner` = ?,`elapsedAtRecordMs` = ?,`bootCount` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LocationPoint entity) {
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getTripId());
                statement.bindDouble(3, entity.getLatitude());
                statement.bindDouble(4, entity.getLongitude());
                statement.bindDouble(5, entity.getSpeedMetersPerSecond());
                statement.bindLong(6, entity.getTimestampEpochMillis());
                statement.bindLong(7, entity.getSynced() ? 1L : 0L);
                if (entity.getOwner() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getOwner());
                }
                if (entity.getElapsedAtRecordMs() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getElapsedAtRecordMs().longValue());
                }
                if (entity.getBootCount() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.getBootCount().intValue());
                }
                // WHERE clause key
                statement.bindLong(11, entity.getId());
            }
        };
        this.pruneSyncedStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The comparison is strict: with a cutoff of 1000, a synced row stamped 999 is
                // removed and one stamped 1000 is kept. Unsynced rows are never touched here.
                return "DELETE FROM location_points WHERE synced = 1 AND timestampEpochMillis < ?";
            }
        };
        this.pruneStaleUnsyncedStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The OR makes the second cutoff apply to every owner, including the given one.
                // Example with owner a, mine 1000, others 500: an unsynced row of a at 800 is
                // deleted, a row of owner b at 800 is kept, and b at 400 is deleted. A NULL-owner
                // row at 400 is deleted, but at 800 it is kept because owner = ? is not true for
                // NULL.
                return "DELETE FROM location_points WHERE synced = 0\n        AND ((owner = ? AND timestampEpochMillis < ?) OR timestampEpochMillis < ?)";
            }
        };
        this.claimLegacyStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Only rows whose owner is NULL change, so a second call with any owner finds
                // nothing left and updates zero rows.
                return "UPDATE location_points SET owner = ? WHERE owner IS NULL";
            }
        };
        this.clearAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM location_points";
            }
        };
        this.clearSyncedNowStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM location_points WHERE synced = 1";
            }
        };
    }

    /**
     * The entity uses only primitive, String and boxed number columns, so no type converters are
     * required and the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insert(final LocationPoint locationPoint, Continuation<? super Long> $completion) {
        // Passing true runs the callable on the database's transaction dispatcher.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                LocationDao_Impl.this.__db.beginTransaction();
                try {
                    // The id returned is the row id the database assigned, or the one supplied
                    // when it was nonzero.
                    long id = LocationDao_Impl.this.__insertionAdapterOfLocationPoint.insertAndReturnId(locationPoint);
                    LocationDao_Impl.this.__db.setTransactionSuccessful();
                    return Long.valueOf(id);
                } finally {
                    // If anything threw before setTransactionSuccessful, ending the transaction
                    // here rolls the insert back.
                    LocationDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteAll(final List<LocationPoint> list, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                LocationDao_Impl.this.__db.beginTransaction();
                try {
                    // All deletions share one transaction, so an exception on any item undoes the
                    // deletions already made; an empty list deletes nothing and still commits.
                    LocationDao_Impl.this.__deletionAdapterOfLocationPoint.handleMultiple(list);
                    LocationDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LocationDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object updateAll(final List<LocationPoint> list, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                LocationDao_Impl.this.__db.beginTransaction();
                try {
                    // Every update in the list commits together, so one OR ABORT conflict rolls
                    // back the updates that came before it in the same call.
                    LocationDao_Impl.this.__updateAdapterOfLocationPoint.handleMultiple(list);
                    LocationDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LocationDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object pruneSynced(final long olderThanEpochMillis, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement _stmt = LocationDao_Impl.this.pruneSyncedStatement.acquire();
                // The cutoff is bound before the transaction opens; the release in the outer
                // finally runs whether the delete succeeds or throws.
                _stmt.bindLong(1, olderThanEpochMillis);
                try {
                    LocationDao_Impl.this.__db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        LocationDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        LocationDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    LocationDao_Impl.this.pruneSyncedStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object pruneStaleUnsynced(final String owner, final long mineOlderThan, final long othersOlderThan, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Placeholders are bound in SQL order: owner, then the owner's cutoff, then the
                // cutoff that applies to all rows.
                SupportSQLiteStatement _stmt = LocationDao_Impl.this.pruneStaleUnsyncedStatement.acquire();
                _stmt.bindString(1, owner);
                _stmt.bindLong(2, mineOlderThan);
                _stmt.bindLong(3, othersOlderThan);
                try {
                    LocationDao_Impl.this.__db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        LocationDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        LocationDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    LocationDao_Impl.this.pruneStaleUnsyncedStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object unsyncedCount(String owner, Continuation<? super Integer> $completion) {
        // Counts only the given owner's unsynced rows; NULL-owner rows are never counted because
        // owner = ? is not true for them.
        final String _sql = "SELECT COUNT(*) FROM location_points WHERE synced = 0 AND owner = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, owner);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // Passing false runs the read on the query dispatcher without opening a transaction.
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Integer _tmp;
                Cursor _cursor = DBUtil.query(LocationDao_Impl.this.__db, _statement, false, null);
                try {
                    if (_cursor.moveToFirst()) {
                        int _tmp2 = _cursor.getInt(0);
                        _tmp = Integer.valueOf(_tmp2);
                    } else {
                        // A cursor with no row yields 0 rather than null.
                        _tmp = 0;
                    }
                    return _tmp;
                } finally {
                    // The cursor is closed and the pooled query returned in every case, including
                    // when reading throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getUnsyncedBatch(String owner, int limit, Continuation<? super List<LocationPoint>> $completion) {
        // Rows come back oldest first, so repeated calls after marking rows synced walk forward
        // through the backlog in time order. In SQLite a negative LIMIT removes the cap.
        final String _sql = "SELECT * FROM location_points WHERE synced = 0 AND owner = ? ORDER BY timestampEpochMillis ASC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindString(1, owner);
        _statement.bindLong(2, limit);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<LocationPoint>>() {
            @Override
            public List<LocationPoint> call() throws Exception {
                Long _tmp;
                Cursor _cursor = DBUtil.query(LocationDao_Impl.this.__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once before the loop, because SELECT
                    // * does not fix their order in the query text; a missing column throws here.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
                    int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    int _cursorIndexOfSpeedMetersPerSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "speedMetersPerSecond");
                    int _cursorIndexOfTimestampEpochMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampEpochMillis");
                    int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
                    int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    int _cursorIndexOfElapsedAtRecordMs = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedAtRecordMs");
                    int _cursorIndexOfBootCount = CursorUtil.getColumnIndexOrThrow(_cursor, "bootCount");
                    // The list is presized to the row count so adding rows does not grow it.
                    List<LocationPoint> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmpTripId = _cursor.getString(_cursorIndexOfTripId);
                        double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        // Speed is written with bindDouble but read back as a float to match the
                        // constructor's parameter type.
                        float _tmpSpeedMetersPerSecond = _cursor.getFloat(_cursorIndexOfSpeedMetersPerSecond);
                        long _tmpTimestampEpochMillis = _cursor.getLong(_cursorIndexOfTimestampEpochMillis);
                        int _tmp2 = _cursor.getInt(_cursorIndexOfSynced);
                        boolean _tmpSynced = _tmp2 != 0;
                        // Nullable columns are checked with isNull first, so a stored NULL comes
                        // back as null and not as 0 or an empty value.
                        String _tmpOwner = _cursor.isNull(_cursorIndexOfOwner) ? null : _cursor.getString(_cursorIndexOfOwner);
                        if (_cursor.isNull(_cursorIndexOfElapsedAtRecordMs)) {
                            _tmp = null;
                        } else {
                            long _tmp3 = _cursor.getLong(_cursorIndexOfElapsedAtRecordMs);
                            _tmp = Long.valueOf(_tmp3);
                        }
                        Integer _tmpBootCount = _cursor.isNull(_cursorIndexOfBootCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfBootCount));
                        // Arguments follow the constructor's order, the same order as the columns
                        // in the insert.
                        LocationPoint _item = new LocationPoint(_tmpId, _tmpTripId, _tmpLatitude, _tmpLongitude, _tmpSpeedMetersPerSecond, _tmpTimestampEpochMillis, _tmpSynced, _tmpOwner, _tmp, _tmpBootCount);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object claimLegacy(final String owner, Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                SupportSQLiteStatement _stmt = LocationDao_Impl.this.claimLegacyStatement.acquire();
                _stmt.bindString(1, owner);
                try {
                    LocationDao_Impl.this.__db.beginTransaction();
                    try {
                        // executeUpdateDelete returns the number of rows changed; if three rows
                        // had a NULL owner, the caller gets 3 and a repeat call gets 0.
                        int _tmp = _stmt.executeUpdateDelete();
                        LocationDao_Impl.this.__db.setTransactionSuccessful();
                        return Integer.valueOf(_tmp);
                    } finally {
                        LocationDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    LocationDao_Impl.this.claimLegacyStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object clearAll(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement _stmt = LocationDao_Impl.this.clearAllStatement.acquire();
                try {
                    LocationDao_Impl.this.__db.beginTransaction();
                    try {
                        // Removes every row regardless of synced flag or owner.
                        _stmt.executeUpdateDelete();
                        LocationDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        LocationDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    LocationDao_Impl.this.clearAllStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object clearSyncedNow(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement _stmt = LocationDao_Impl.this.clearSyncedNowStatement.acquire();
                try {
                    LocationDao_Impl.this.__db.beginTransaction();
                    try {
                        // Unlike pruneSynced there is no time cutoff, so every synced row is
                        // removed and unsynced rows stay.
                        _stmt.executeUpdateDelete();
                        LocationDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        LocationDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    LocationDao_Impl.this.clearSyncedNowStatement.release(_stmt);
                }
            }
        }, $completion);
    }
}
