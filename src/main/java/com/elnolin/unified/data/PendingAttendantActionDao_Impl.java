/*
 * Room implementation of PendingAttendantActionDao over the pending_attendant_actions table, where
 * rows are grouped by an owner string. The write methods insert, claimLegacy and delete run as
 * suspending calls inside an explicit transaction on the one RoomDatabase given to the
 * constructor. The read methods count and getAllInOrder run without a transaction and pass a
 * CancellationSignal so the query can be cancelled. claimLegacy gives an owner to rows stored with
 * none, and only after that do count and getAllInOrder, which match owner by equality, include
 * those rows.
 */
package com.elnolin.unified.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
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

public final class PendingAttendantActionDao_Impl implements PendingAttendantActionDao {
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT statement for one PendingAttendantAction; used only by insert.
   */
  private final EntityInsertionAdapter<PendingAttendantAction> __insertionAdapterOfPendingAttendantAction;

  /**
   * Reusable compiled UPDATE statement; each use must acquire it and release it afterwards so the
   * next call can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfClaimLegacy;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public PendingAttendantActionDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPendingAttendantAction = new EntityInsertionAdapter<PendingAttendantAction>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity with id 0 is stored without a literal 0
        // key; INSERT OR ABORT makes a constraint conflict abort the statement and throw.
        return "INSERT OR ABORT INTO `pending_attendant_actions` (`id`,`type`,`roundInstanceId`,`studentId`,`status`,`createdAtEpochMillis`,`owner`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final PendingAttendantAction entity) {
        // Bind indexes 1 to 7 follow the column list above; changing the column order means
        // changing these indexes too.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getType());
        statement.bindString(3, entity.getRoundInstanceId());
        // studentId, status and owner may be null and are then bound as SQL NULL, while type and
        // roundInstanceId are bound with no null check.
        if (entity.getStudentId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getStudentId());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getStatus());
        }
        statement.bindLong(6, entity.getCreatedAtEpochMillis());
        if (entity.getOwner() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getOwner());
        }
      }
    };
    this.__preparedStmtOfClaimLegacy = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches only rows whose owner is NULL, so rows that already have an owner are left
        // unchanged.
        final String _query = "UPDATE pending_attendant_actions SET owner = ? WHERE owner IS NULL";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pending_attendant_actions WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(
      final PendingAttendantAction action,
      final Continuation<? super Long> $completion) {
    // The true flag tells Room this block runs a transaction; the block also begins and ends that
    // transaction explicitly.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the
          // finally rolls the write back.
          final Long _result = __insertionAdapterOfPendingAttendantAction.insertAndReturnId(action);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object claimLegacy(final String owner,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClaimLegacy.acquire();
        int _argIndex = 1;
        // The owner is bound before the try, while release happens in the outer finally, so the
        // shared statement is handed back even when the update fails.
        _stmt.bindString(_argIndex, owner);
        try {
          __db.beginTransaction();
          try {
            // Returns the number of rows changed; for example, three owner-less rows give 3, and a
            // second call right after gives 0.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClaimLegacy.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // An id that matches no row deletes nothing and does not fail; the result is always
            // Unit.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object count(final String owner,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM pending_attendant_actions WHERE owner = ?";
    // Reserves one argument slot for the owner; the query object is released in the callable's
    // finally after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, owner);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The false flag runs the read outside a transaction, and the CancellationSignal lets a
    // cancelled coroutine stop the running query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) yields a row, and the else branch returns 0 if the cursor is empty anyway.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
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
  public Object getAllInOrder(final String owner,
      final Continuation<? super List<PendingAttendantAction>> $completion) {
    // Rows come back sorted by id; for example, stored ids 7, 2 and 5 return as 2, 5, 7.
    final String _sql = "SELECT * FROM pending_attendant_actions WHERE owner = ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, owner);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PendingAttendantAction>>() {
      @Override
      public List<PendingAttendantAction> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once before the loop, and a missing column throws
          // instead of reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfRoundInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "roundInstanceId");
          final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "studentId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreatedAtEpochMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAtEpochMillis");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          // The list is sized to the cursor's row count, so it does not grow while rows are added.
          final List<PendingAttendantAction> _result = new ArrayList<PendingAttendantAction>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PendingAttendantAction _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpRoundInstanceId;
            _tmpRoundInstanceId = _cursor.getString(_cursorIndexOfRoundInstanceId);
            final String _tmpStudentId;
            // Nullable columns are checked with isNull first, so a SQL NULL becomes a Java null
            // rather than a value from the cursor.
            if (_cursor.isNull(_cursorIndexOfStudentId)) {
              _tmpStudentId = null;
            } else {
              _tmpStudentId = _cursor.getString(_cursorIndexOfStudentId);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final long _tmpCreatedAtEpochMillis;
            _tmpCreatedAtEpochMillis = _cursor.getLong(_cursorIndexOfCreatedAtEpochMillis);
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            _item = new PendingAttendantAction(_tmpId,_tmpType,_tmpRoundInstanceId,_tmpStudentId,_tmpStatus,_tmpCreatedAtEpochMillis,_tmpOwner);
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

  /**
   * The entity needs no Room type converters, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
