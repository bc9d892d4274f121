package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minevo.wmpos.dao.entity.EExportProductPelroRex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for EExportProductPelroRex in the export database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExportProductPelroRexDaoImpl implements ExportProductPelroRexDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<EExportProductPelroRex> __insertionAdapterOfEExportProductPelroRex;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ExportProductPelroRexDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEExportProductPelroRex = new EntityInsertionAdapter<EExportProductPelroRex>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `EExportProductPelroRex` (`id`,`productId`,`pelroRex`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EExportProductPelroRex value) {
        stmt.bindLong(1, value.getId());
        if (value.getProductId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductId());
        }
        if (value.getPelroRex() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPelroRex());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM EExportProductPelroRex";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<EExportProductPelroRex> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEExportProductPelroRex.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<EExportProductPelroRex> queryPage(final int limit, final int offset) {
    final String _sql = "SELECT * FROM EExportProductPelroRex ORDER BY id ASC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, limit);
    _statement.bindLong(2, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfPelroRex = CursorUtil.getColumnIndexOrThrow(_cursor, "pelroRex");
      final List<EExportProductPelroRex> _result = new ArrayList<EExportProductPelroRex>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EExportProductPelroRex _item = new EExportProductPelroRex();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setProductId(_cursor.isNull(_cursorIndexOfProductId) ? null : _cursor.getString(_cursorIndexOfProductId));
        _item.setPelroRex(_cursor.isNull(_cursorIndexOfPelroRex) ? null : _cursor.getString(_cursorIndexOfPelroRex));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
