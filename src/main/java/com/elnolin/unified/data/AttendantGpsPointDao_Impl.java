/*
 * Stores and reads GPS point rows in the attendant_gps_points SQLite table through Room, each row
 * tagged with an owner, kind and targetId. Every operation hands a Callable to
 * CoroutinesRoom.execute along with the caller's Continuation, and the returned Object is that
 * call's coroutine result. Writes (insertAll, deleteByIds, trim, deleteTarget, deleteAllExcept)
 * pass true for the transaction flag and wrap their statement in begin, setTransactionSuccessful
 * and end on the shared database. The two reads (oldestBatch, count) pass false plus a
 * CancellationSignal. oldestBatch returns the lowest ids first, deleteByIds removes rows by id,
 * and trim caps how many rows one kind/target pair keeps.
 */
package com.elnolin.unified.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class AttendantGpsPointDao_Impl implements AttendantGpsPointDao {
  /**
   * The single database handle that every adapter and statement here compiles against and opens
   * transactions on.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT for one record at a time; insertAll feeds it the whole list.
   */
  private final EntityInsertionAdapter<AttendantGpsPointRecord> __insertionAdapterOfAttendantGpsPointRecord;

  /**
   * The three delete statements are compiled once per DAO and reused through acquire/release, so
   * each caller must release what it acquires.
   */
  private final SharedSQLiteStatement __preparedStmtOfTrim;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTarget;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllExcept;

  public AttendantGpsPointDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttendantGpsPointRecord = new EntityInsertionAdapter<AttendantGpsPointRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a record built with id 0 leaves the key for
        // SQLite to choose, while any other id is written as given. OR ABORT makes a conflicting
        // row fail the statement with an exception.
        return "INSERT OR ABORT INTO `attendant_gps_points` (`id`,`owner`,`kind`,`targetId`,`latitude`,`longitude`,`accuracy`,`speed`,`timestampEpochMillis`,`elapsedAtCaptureMs`,`bootCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final AttendantGpsPointRecord entity) {
        // Bind indexes follow the column order of the INSERT. kind and targetId are always bound
        // as strings, while owner, accuracy, speed, elapsedAtCaptureMs and bootCount go in as SQL
        // NULL when the getter returns null.
        statement.bindLong(1, entity.getId());
        if (entity.getOwner() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOwner());
        }
        statement.bindString(3, entity.getKind());
        statement.bindString(4, entity.getTargetId());
        statement.bindDouble(5, entity.getLatitude());
        statement.bindDouble(6, entity.getLongitude());
        if (entity.getAccuracy() == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.getAccuracy());
        }
        if (entity.getSpeed() == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, entity.getSpeed());
        }
        statement.bindLong(9, entity.getTimestampEpochMillis());
        if (entity.getElapsedAtCaptureMs() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getElapsedAtCaptureMs());
        }
        if (entity.getBootCount() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getBootCount());
        }
      }
    };
    this.__preparedStmtOfTrim = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps only the `keep` highest-id rows of one kind/target pair and deletes the rest,
        // whatever their owner. For example, with ids 1 to 5 and keep 3, the subquery yields 5, 4,
        // 3 and rows 1 and 2 are deleted. keep 0 empties the subquery, so every row of the pair
        // goes.
        final String _query = "DELETE FROM attendant_gps_points WHERE kind = ? AND targetId = ? AND id NOT IN (SELECT id FROM attendant_gps_points WHERE kind = ? AND targetId = ? ORDER BY id DESC LIMIT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTarget = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM attendant_gps_points WHERE kind = ? AND targetId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllExcept = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row whose kind/target pair differs from the given one, leaving only that
        // pair's rows.
        final String _query = "DELETE FROM attendant_gps_points WHERE NOT (kind = ? AND targetId = ?)";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final List<AttendantGpsPointRecord> points,
      final Continuation<? super Unit> $completion) {
    // The true flag plus the explicit transaction means the list is inserted all or nothing. An
    // exception on any row skips setTransactionSuccessful, so endTransaction rolls back the rows
    // already inserted.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAttendantGpsPointRecord.insert(points);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object oldestBatch(final String owner, final String kind, final String targetId, final int limit,
      final Continuation<? super List<AttendantGpsPointRecord>> $completion) {
    // Unlike count and trim, this query also filters on owner. Ascending id order with LIMIT
    // returns the lowest ids first; for example, limit 2 over ids 4, 7, 9 gives 4 and 7.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT * FROM attendant_gps_points WHERE owner = ? AND kind = ? AND targetId = ? ORDER BY id ASC LIMIT ?", 4);
    _statement.bindString(1, owner);
    _statement.bindString(2, kind);
    _statement.bindString(3, targetId);
    _statement.bindLong(4, limit);
    // Lets Room cancel the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AttendantGpsPointRecord>>() {
      @Override
      public List<AttendantGpsPointRecord> call() throws Exception {
        // The statement is bound once above and released in the finally below, so each call of
        // this method acquires its own query object.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        final ArrayList<AttendantGpsPointRecord> _result;
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfTimestampEpochMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampEpochMillis");
          final int _cursorIndexOfElapsedAtCaptureMs = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedAtCaptureMs");
          final int _cursorIndexOfBootCount = CursorUtil.getColumnIndexOrThrow(_cursor, "bootCount");
          // Presized to the row count, so the list does not grow while rows are added.
          _result = new ArrayList<>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final long _id = _cursor.getLong(_cursorIndexOfId);
            final String _owner = _cursor.isNull(_cursorIndexOfOwner) ? null : _cursor.getString(_cursorIndexOfOwner);
            final String _kind = _cursor.getString(_cursorIndexOfKind);
            final String _targetId = _cursor.getString(_cursorIndexOfTargetId);
            final double _latitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _longitude = _cursor.getDouble(_cursorIndexOfLongitude);
            // Nullable columns are checked with isNull first so SQL NULL becomes Java null instead
            // of the 0 that getFloat or getLong would return.
            final Float _accuracy = _cursor.isNull(_cursorIndexOfAccuracy) ? null : Float.valueOf(_cursor.getFloat(_cursorIndexOfAccuracy));
            final Float _speed = _cursor.isNull(_cursorIndexOfSpeed) ? null : Float.valueOf(_cursor.getFloat(_cursorIndexOfSpeed));
            final long _timestampEpochMillis = _cursor.getLong(_cursorIndexOfTimestampEpochMillis);
            final Long _elapsedAtCaptureMs = _cursor.isNull(_cursorIndexOfElapsedAtCaptureMs) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfElapsedAtCaptureMs));
            Integer _bootCount = null;
            if (!_cursor.isNull(_cursorIndexOfBootCount)) {
              _bootCount = _cursor.getInt(_cursorIndexOfBootCount);
            }
            _result.add(new AttendantGpsPointRecord(_id, _owner, _kind, _targetId, _latitude, _longitude, _accuracy, _speed, _timestampEpochMillis, _elapsedAtCaptureMs, _bootCount));
          }
        } finally {
          // Closing the cursor and then releasing the statement happens even if a column lookup
          // throws, so the pooled query object is always given back.
          _cursor.close();
          _statement.release();
        }
        return _result;
      }
    }, $completion);
  }

  @Override
  public Object deleteByIds(final List<Long> ids, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // One placeholder per id
        final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM attendant_gps_points WHERE id IN (");
        // Builds one placeholder per id: for example, ids [7, 9, 12] give "DELETE FROM
        // attendant_gps_points WHERE id IN (?,?,?)".
        final int _inputSize = ids.size();
        for (int _i = 0; _i < _inputSize; _i++) {
          _stringBuilder.append("?");
          if (_i < _inputSize - 1) {
            _stringBuilder.append(",");
          }
        }
        final String _sql = _stringBuilder.append(")").toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Each Long is unboxed for bindLong, so a null element throws NullPointerException before
        // any row is deleted.
        for (Long _item : ids) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        final Integer _result;
        try {
          // The result is the number of rows actually removed; ids with no matching row add
          // nothing to it.
          _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return _result;
      }
    }, $completion);
  }

  @Override
  public Object count(final String kind, final String targetId,
      final Continuation<? super Integer> $completion) {
    // Counts rows of the kind/target pair across all owners, matching the scope of trim rather
    // than oldestBatch.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM attendant_gps_points WHERE kind = ? AND targetId = ?", 2);
    _statement.bindString(1, kind);
    _statement.bindString(2, targetId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // COUNT(*) always yields exactly one row; the 0 branch covers only a cursor with no
          // first row.
          return _cursor.moveToFirst() ? Integer.valueOf(_cursor.getInt(0)) : Integer.valueOf(0);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object trim(final String kind, final String targetId, final int keep,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Positions 1 and 2 feed the outer WHERE, 3 and 4 the subquery, and 5 its LIMIT, so kind
        // and targetId are each bound twice.
        final SupportSQLiteStatement _stmt = __preparedStmtOfTrim.acquire();
        _stmt.bindString(1, kind);
        _stmt.bindString(2, targetId);
        _stmt.bindString(3, kind);
        _stmt.bindString(4, targetId);
        _stmt.bindLong(5, keep);
        final Integer _result;
        try {
          // The transaction sits inside the outer try so the statement is released even when
          // beginTransaction or the delete throws.
          __db.beginTransaction();
          try {
            _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfTrim.release(_stmt);
        }
        return _result;
      }
    }, $completion);
  }

  @Override
  public Object deleteTarget(final String kind, final String targetId,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Removes every row of one kind/target pair across all owners and returns how many were
        // deleted.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTarget.acquire();
        _stmt.bindString(1, kind);
        _stmt.bindString(2, targetId);
        final Integer _result;
        try {
          __db.beginTransaction();
          try {
            _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteTarget.release(_stmt);
        }
        return _result;
      }
    }, $completion);
  }

  @Override
  public Object deleteAllExcept(final String kind, final String targetId,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Same acquire, transaction and release pattern as trim; the count returned is rows
        // outside the given pair.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllExcept.acquire();
        _stmt.bindString(1, kind);
        _stmt.bindString(2, targetId);
        final Integer _result;
        try {
          __db.beginTransaction();
          try {
            _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllExcept.release(_stmt);
        }
        return _result;
      }
    }, $completion);
  }

  /**
   * Empty because every column maps directly to a string, a primitive or a boxed number, so no
   * type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
