/*
 * Reads and writes PProductPelroRexTemp rows through Room for the ProductPelroRexTempDao
 * interface. The constructor builds three reusable statements on the shared RoomDatabase: an
 * insert adapter, a delete-by-id adapter and a pooled delete-by-startTime statement. Each write
 * method asserts it is not inside a suspending transaction and opens a transaction. It marks the
 * transaction successful only after the statement ran and ends it in finally, so an exception
 * rolls the write back. Both queries bind their arguments and hand the statement to __query, which
 * maps every cursor row to an entity.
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

import com.minevo.wmpos.dao.entity.PProductPelroRexTemp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for PProductPelroRexTemp. A null modelScore is stored as NULL.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductPelroRexTempDaoImpl implements ProductPelroRexTempDao {
  // Owns every transaction and pooled statement used by the instance methods.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<PProductPelroRexTemp> __insertionAdapterOfPProductPelroRexTemp;

  public final EntityDeletionOrUpdateAdapter<PProductPelroRexTemp> __deletionAdapterOfPProductPelroRexTemp;

  public final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

  public ProductPelroRexTempDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPProductPelroRexTemp = new EntityInsertionAdapter<PProductPelroRexTemp>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, while any other id is inserted as given; OR ABORT
        // makes a constraint conflict fail the statement with an exception.
        return "INSERT OR ABORT INTO `PProductPelroRexTemp` (`id`,`sessionId`,`startTime`,`pelroRex`,`modelCode`,`modelScore`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PProductPelroRexTemp value) {
        stmt.bindLong(1, value.getId());
        if (value.getSessionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSessionId());
        }
        stmt.bindLong(3, value.getStartTime());
        if (value.getPelroRex() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPelroRex());
        }
        if (value.getModelCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getModelCode());
        }
        // modelScore is nullable and bound as a double, but __query reads it back with getFloat,
        // so it returns at float precision.
        if (value.getModelScore() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getModelScore());
        }
      }
    };
    this.__deletionAdapterOfPProductPelroRexTemp = new EntityDeletionOrUpdateAdapter<PProductPelroRexTemp>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, so only the entity's id has to be right for a delete.
        return "DELETE FROM `PProductPelroRexTemp` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PProductPelroRexTemp value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Inclusive bound: with time 1000, a row whose startTime is exactly 1000 is deleted too.
        final String _query = "DELETE FROM PProductPelroRexTemp WHERE startTime <=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PProductPelroRexTemp productPelroRexTemp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPProductPelroRexTemp.insert(productPelroRexTemp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMany(final PProductPelroRexTemp... productPelroRexTemp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go through one transaction, so if one insert aborts, none of the batch is
      // kept.
      __insertionAdapterOfPProductPelroRexTemp.insert(productPelroRexTemp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PProductPelroRexTemp productPelroRexTemp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPProductPelroRexTemp.handle(productPelroRexTemp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMany(final PProductPelroRexTemp... productPelroRexTemp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPProductPelroRexTemp.handleMultiple(productPelroRexTemp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBefore(final long time) {
    __db.assertNotSuspendingTransaction();
    // The pooled statement is taken and bound before the transaction starts. It is returned only
    // in finally, after endTransaction, so it is released on failure as well.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBefore.acquire();
    _stmt.bindLong(1, time);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBefore.release(_stmt);
    }
  }

  @Override
  public PProductPelroRexTemp queryProductPelroRexTempBySessionId(final String sessionId) {
    // LIMIT 0, 1 keeps at most the first matching row. A null sessionId binds NULL, and since =
    // never matches NULL in SQL, the method then returns null.
    final String _sql = "SELECT * FROM PProductPelroRexTemp WHERE sessionId =? LIMIT 0, 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (sessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sessionId);
    }
    final List<PProductPelroRexTemp> _list = __query(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<PProductPelroRexTemp> queryBefore(final long time) {
    // Same inclusive bound as deleteBefore; without ORDER BY, the row order is left to SQLite.
    final String _sql = "SELECT * FROM PProductPelroRexTemp WHERE startTime <=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, time);
    return __query(_statement);
  }

  // Takes ownership of _statement and releases it, so callers must not use the statement
  // afterwards.
  private List<PProductPelroRexTemp> __query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if the result lacks any of the six columns, so every query
      // passed in must select all of them.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfPelroRex = CursorUtil.getColumnIndexOrThrow(_cursor, "pelroRex");
      final int _cursorIndexOfModelCode = CursorUtil.getColumnIndexOrThrow(_cursor, "modelCode");
      final int _cursorIndexOfModelScore = CursorUtil.getColumnIndexOrThrow(_cursor, "modelScore");
      final List<PProductPelroRexTemp> _result = new ArrayList<PProductPelroRexTemp>(_cursor.getCount());
      // Each row becomes a new entity. Nullable text columns and modelScore are checked with
      // isNull first so that NULL becomes a Java null, while id and startTime are read as plain
      // longs.
      while(_cursor.moveToNext()) {
        final PProductPelroRexTemp _item = new PProductPelroRexTemp();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setSessionId(_cursor.isNull(_cursorIndexOfSessionId) ? null : _cursor.getString(_cursorIndexOfSessionId));
        _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
        _item.setPelroRex(_cursor.isNull(_cursorIndexOfPelroRex) ? null : _cursor.getString(_cursorIndexOfPelroRex));
        _item.setModelCode(_cursor.isNull(_cursorIndexOfModelCode) ? null : _cursor.getString(_cursorIndexOfModelCode));
        _item.setModelScore(_cursor.isNull(_cursorIndexOfModelScore) ? null : _cursor.getFloat(_cursorIndexOfModelScore));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on any exception thrown while mapping.
      _cursor.close();
      _statement.release();
    }
  }

  // Reports no type converters, since each column here binds as a string, long or double.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
