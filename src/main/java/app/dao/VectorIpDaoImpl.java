/*
 * Stores and reads rows of the PVectorIpWithTimestamp table, each an id, an ip and a timestamp,
 * through the given RoomDatabase. The constructor prepares an insertion adapter and a reusable
 * update statement once. insert and updateWithIp run those inside their own transaction, while
 * findAll and selectTimestampWithIp run read queries and copy each cursor row into a new entity.
 * Every method first asserts it is not inside a suspending transaction, and each cursor, query and
 * statement is released in a finally block even when a step throws.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minevo.wmpos.dao.entity.PVectorIpWithTimestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VectorIpDaoImpl implements VectorIpTimestampDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<PVectorIpWithTimestamp> insertAdapter;

  public final SharedSQLiteStatement updateStatement;

  public VectorIpDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<PVectorIpWithTimestamp>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the insert with an error instead of replacing
        // a row. nullif(?, 0) stores NULL rather than 0 for the id, so an entity with id 0 is
        // inserted without an explicit id, while id 7 is inserted as 7.
        return "INSERT OR ABORT INTO `PVectorIpWithTimestamp` (`id`,`ip`,`timestamp`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PVectorIpWithTimestamp value) {
        // Positions follow the column list above: id is always bound as a long, and a null ip or
        // timestamp becomes SQL NULL.
        stmt.bindLong(1, value.id);
        if (value.ip == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.ip);
        }
        if (value.timestamp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.timestamp);
        }
      }
    };
    // One compiled UPDATE is shared by all updateWithIp calls, so each acquire must be paired with
    // a release, as updateWithIp does in its finally block.
    this.updateStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Changes every row whose ip matches, not only the first one.
        final String _query = "UPDATE PVectorIpWithTimestamp set timestamp = ? where ip = ?";
        return _query;
      }
    };
  }

  // Empty because every column maps straight to a long or a String, so no type converters are
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<PVectorIpWithTimestamp> findAll() {
    final String _sql = "select * from PVectorIpWithTimestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final List<PVectorIpWithTimestamp> _result = new ArrayList<PVectorIpWithTimestamp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PVectorIpWithTimestamp _item;
        _item = new PVectorIpWithTimestamp();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfIp)) {
          _item.ip = null;
        } else {
          _item.ip = _cursor.getString(_cursorIndexOfIp);
        }
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _item.timestamp = null;
        } else {
          _item.timestamp = _cursor.getString(_cursorIndexOfTimestamp);
        }
        _result.add(_item);
      }
      // An empty table gives an empty list, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final PVectorIpWithTimestamp vectorIpWithTimestamp) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(vectorIpWithTimestamp);
      // Reached only if the insert did not throw; otherwise endTransaction rolls the insert back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public PVectorIpWithTimestamp selectTimestampWithIp(final String ip) {
    final String _sql = "select * from PVectorIpWithTimestamp where ip = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ip == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ip);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final PVectorIpWithTimestamp _result;
      if(_cursor.moveToFirst()) {
        _result = new PVectorIpWithTimestamp();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfIp)) {
          _result.ip = null;
        } else {
          _result.ip = _cursor.getString(_cursorIndexOfIp);
        }
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _result.timestamp = null;
        } else {
          _result.timestamp = _cursor.getString(_cursorIndexOfTimestamp);
        }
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
  public void updateWithIp(final String ip, final String timestamp) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateStatement.acquire();
    // Bind order follows the query: the new timestamp is parameter 1 and the ip to match is
    // parameter 2.
    if (timestamp == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, timestamp);
    }
    if (ip == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, ip);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released after the transaction ends, so the shared statement is handed back even when the
      // update throws.
      updateStatement.release(_stmt);
    }
  }
}
