/*
 * Implements ProductRecordTempDao over the PProductRecordTemp table by binding entity fields to
 * SQL statements and mapping cursor rows back to entities. The constructor builds an insertion
 * adapter, a deletion adapter, an update adapter and a shared delete-by-session statement, all
 * tied to the same RoomDatabase. Each write method wraps its adapter or statement in a transaction
 * that commits only if setTransactionSuccessful is reached. Read methods borrow a pooled
 * RoomSQLiteQuery, run it with DBUtil.query and release both the cursor and the query in finally.
 * The string columns get explicit null checks both ways, while id and startTime are primitive
 * longs.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minevo.wmpos.dao.entity.PProductRecordTemp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductRecordTempDaoImpl implements ProductRecordTempDao {
  // The database that every adapter and statement is bound to and that supplies the transactions.
  public final RoomDatabase __db;

  // Reused for each insert; INSERT OR ABORT makes a key conflict throw instead of replacing the
  // row.
  public final EntityInsertionAdapter<PProductRecordTemp> __insertionAdapterOfPProductRecordTemp;

  // Matches rows only on id, so the other fields of the passed entity play no part in a delete.
  public final EntityDeletionOrUpdateAdapter<PProductRecordTemp> __deletionAdapterOfPProductRecordTemp;

  // Rewrites every column of the row whose id matches the entity's id.
  public final EntityDeletionOrUpdateAdapter<PProductRecordTemp> __updateAdapterOfPProductRecordTemp;

  // One compiled DELETE, reused across calls through acquire and release.
  public final SharedSQLiteStatement __preparedStmtOfDeleteBySessionId;

  public ProductRecordTempDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPProductRecordTemp = new EntityInsertionAdapter<PProductRecordTemp>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL in place of an id of 0, so an entity whose id is still 0 does
        // not store the literal key 0.
        return "INSERT OR ABORT INTO `PProductRecordTemp` (`id`,`sessionId`,`startTime`,`imagePath`,`modelResult`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PProductRecordTemp value) {
        // Parameter indexes follow the column order of the INSERT, 1 to 5; the string fields get
        // bindNull when they are null because bindString does not accept null.
        stmt.bindLong(1, value.id);
        if (value.getSessionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionId());
        }
        // startTime is a primitive long, so it needs no null check.
        stmt.bindLong(3, value.getStartTime());
        if (value.getImagePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImagePath());
        }
        if (value.getModelResult() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getModelResult());
        }
      }
    };
    this.__deletionAdapterOfPProductRecordTemp = new EntityDeletionOrUpdateAdapter<PProductRecordTemp>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PProductRecordTemp` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PProductRecordTemp value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfPProductRecordTemp = new EntityDeletionOrUpdateAdapter<PProductRecordTemp>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that when the new values break a uniqueness constraint held by another
        // row, that other row is removed instead of the update failing.
        return "UPDATE OR REPLACE `PProductRecordTemp` SET `id` = ?,`sessionId` = ?,`startTime` = ?,`imagePath` = ?,`modelResult` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PProductRecordTemp value) {
        stmt.bindLong(1, value.id);
        if (value.getSessionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionId());
        }
        stmt.bindLong(3, value.getStartTime());
        if (value.getImagePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImagePath());
        }
        if (value.getModelResult() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getModelResult());
        }
        // Parameter 6 fills the WHERE clause with the same id that parameter 1 writes, so the key
        // itself never changes.
        stmt.bindLong(6, value.id);
      }
    };
    this.__preparedStmtOfDeleteBySessionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PProductRecordTemp WHERE sessionId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertRecord(final PProductRecordTemp productRecordTemp) {
    // Room rejects this blocking call when it runs inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPProductRecordTemp.insert(productRecordTemp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRecords(final PProductRecordTemp... productRecordTemp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All records go in one transaction: if the second of three conflicts, the first is rolled
      // back too and nothing is stored.
      __insertionAdapterOfPProductRecordTemp.insert(productRecordTemp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecord(final PProductRecordTemp productRecordTemp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row with the entity's id; an id with no row changes nothing.
      __deletionAdapterOfPProductRecordTemp.handle(productRecordTemp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecords(final PProductRecordTemp... productRecordTemp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is deleted by id inside one transaction, so a failure part way through undoes
      // the earlier deletes.
      __deletionAdapterOfPProductRecordTemp.handleMultiple(productRecordTemp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecordList(final List<PProductRecordTemp> productRecordTemp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPProductRecordTemp.handleMultiple(productRecordTemp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRecord(final PProductRecordTemp productRecordTemp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates by id; an entity whose id matches no row changes nothing.
      __updateAdapterOfPProductRecordTemp.handle(productRecordTemp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBySessionId(final String sessionId) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared statement, which must be released afterwards so that later calls can
    // reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySessionId.acquire();
    int _argIndex = 1;
    // A null sessionId binds NULL, and sessionId = NULL is never true in SQL, so null deletes no
    // rows.
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, even when the delete throws.
      __preparedStmtOfDeleteBySessionId.release(_stmt);
    }
  }

  @Override
  public PProductRecordTemp queryRecordBySessionId(final String sessionId) {
    // Has no LIMIT: when several rows share the sessionId, only the first row the cursor yields is
    // mapped, and the query gives no order for it.
    final String _sql = "SELECT * FROM PProductRecordTemp WHERE sessionId = ?";
    // A pooled query object, released in finally together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once by name before any row is read; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
      final int _cursorIndexOfModelResult = CursorUtil.getColumnIndexOrThrow(_cursor, "modelResult");
      final PProductRecordTemp _result;
      // An empty result, which includes any call with a null sessionId, returns null.
      if(_cursor.moveToFirst()) {
        _result = new PProductRecordTemp();
        // id is read as a plain long with no null check.
        _result.id = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _result.setSessionId(_tmpSessionId);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.setStartTime(_tmpStartTime);
        final String _tmpImagePath;
        if (_cursor.isNull(_cursorIndexOfImagePath)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        }
        _result.setImagePath(_tmpImagePath);
        final String _tmpModelResult;
        if (_cursor.isNull(_cursorIndexOfModelResult)) {
          _tmpModelResult = null;
        } else {
          _tmpModelResult = _cursor.getString(_cursorIndexOfModelResult);
        }
        _result.setModelResult(_tmpModelResult);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PProductRecordTemp> queryRecordsBefore(final long time, final int size) {
    // LIMIT 0,? means offset 0 and count size, and startTime <= ? is inclusive: time=1000 and
    // size=50 return at most the 50 lowest-id rows stamped at or before 1000. A negative size
    // removes the upper bound in SQLite.
    final String _sql = "SELECT * FROM PProductRecordTemp WHERE startTime <=? ORDER BY id ASC LIMIT 0,? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, time);
    _argIndex = 2;
    _statement.bindLong(_argIndex, size);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
      final int _cursorIndexOfModelResult = CursorUtil.getColumnIndexOrThrow(_cursor, "modelResult");
      // Sized from the row count, so the list does not have to grow while it is filled.
      final List<PProductRecordTemp> _result = new ArrayList<PProductRecordTemp>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once; zero rows give
      // an empty list, not null.
      while(_cursor.moveToNext()) {
        final PProductRecordTemp _item;
        _item = new PProductRecordTemp();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _item.setSessionId(_tmpSessionId);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final String _tmpImagePath;
        if (_cursor.isNull(_cursorIndexOfImagePath)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        }
        _item.setImagePath(_tmpImagePath);
        final String _tmpModelResult;
        if (_cursor.isNull(_cursorIndexOfModelResult)) {
          _tmpModelResult = null;
        } else {
          _tmpModelResult = _cursor.getString(_cursorIndexOfModelResult);
        }
        _item.setModelResult(_tmpModelResult);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getImagePath(final String sessionId) {
    // Selects only the imagePath column, so its value sits at cursor index 0.
    final String _sql = "SELECT imagePath FROM PProductRecordTemp WHERE sessionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Returns null both when no row matches and when the stored imagePath is NULL, so a caller
      // cannot tell the two apart; with several matches only the first is read.
      if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps directly to long or String, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
