package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.entity.ProductInventoryStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for PProductPelroRex. Booleans are stored as 1 and 0.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductPelroRexDaoImpl implements ProductPelroRexDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<PProductPelroRex> __insertionAdapterOfPProductPelroRex;

  public final EntityInsertionAdapter<PProductPelroRex> __insertionAdapterOfPProductPelroRex_1;

  public final EntityDeletionOrUpdateAdapter<PProductPelroRex> __deletionAdapterOfPProductPelroRex;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public final SharedSQLiteStatement __preparedStmtOfDeleteInvalid;

  public final SharedSQLiteStatement __preparedStmtOfUpdateDeleteStateLimited;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllRecords;

  public final SharedSQLiteStatement __preparedStmtOfDeleteLimit;

  public final SharedSQLiteStatement __preparedStmtOfUpdateProductShelvesStatus;

  public final SharedSQLiteStatement __preparedStmtOfUpdateDeleteStateByProductId;

  public ProductPelroRexDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPProductPelroRex = new EntityInsertionAdapter<PProductPelroRex>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `PProductPelroRex` (`id`,`productId`,`pelroRex`,`deleteState`,`shelvesStatus`,`startTime`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PProductPelroRex value) {
        __bindPProductPelroRex(stmt, value);
      }
    };
    this.__insertionAdapterOfPProductPelroRex_1 = new EntityInsertionAdapter<PProductPelroRex>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PProductPelroRex` (`id`,`productId`,`pelroRex`,`deleteState`,`shelvesStatus`,`startTime`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PProductPelroRex value) {
        __bindPProductPelroRex(stmt, value);
      }
    };
    this.__deletionAdapterOfPProductPelroRex = new EntityDeletionOrUpdateAdapter<PProductPelroRex>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PProductPelroRex` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PProductPelroRex value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PProductPelroRex WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteInvalid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PProductPelroRex WHERE deleteState = ? or pelroRex is NULL";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeleteStateLimited = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE PProductPelroRex SET deleteState = ? WHERE id IN (SELECT id From PProductPelroRex WHERE deleteState = ? ORDER BY id ASC LIMIT 0, ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PProductPelroRex";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLimit = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PProductPelroRex WHERE id IN (SELECT id FROM PProductPelroRex ORDER BY id ASC LIMIT 0, ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProductShelvesStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE PProductPelroRex SET shelvesStatus = ? WHERE productId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeleteStateByProductId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE PProductPelroRex SET deleteState = ? WHERE productId = ?";
        return _query;
      }
    };
  }

  private static void __bindPProductPelroRex(SupportSQLiteStatement stmt, PProductPelroRex value) {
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
    stmt.bindLong(4, value.isDeleteState() ? 1 : 0);
    stmt.bindLong(5, value.isShelvesStatus() ? 1 : 0);
    stmt.bindLong(6, value.getStartTime());
  }

  @Override
  public void insertProduct(final PProductPelroRex product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPProductPelroRex.insert(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<PProductPelroRex> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPProductPelroRex_1.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertAndReturnId(final PProductPelroRex product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPProductPelroRex.insertAndReturnId(product);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteProduct(final PProductPelroRex product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPProductPelroRex.handle(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteList(final List<PProductPelroRex> productSelfLearns) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPProductPelroRex.handleMultiple(productSelfLearns);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs one shared UPDATE or DELETE statement, already bound, in its own transaction.
  private void __executeUpdateDelete(final SharedSQLiteStatement _shared, final SupportSQLiteStatement _stmt) {
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      _shared.release(_stmt);
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, id);
    __executeUpdateDelete(__preparedStmtOfDeleteById, _stmt);
  }

  @Override
  public void deleteInvalid(final boolean state) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInvalid.acquire();
    _stmt.bindLong(1, state ? 1 : 0);
    __executeUpdateDelete(__preparedStmtOfDeleteInvalid, _stmt);
  }

  @Override
  public void updateDeleteStateLimited(final boolean deleteState, final boolean state, final int limit) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeleteStateLimited.acquire();
    _stmt.bindLong(1, deleteState ? 1 : 0);
    _stmt.bindLong(2, state ? 1 : 0);
    _stmt.bindLong(3, limit);
    __executeUpdateDelete(__preparedStmtOfUpdateDeleteStateLimited, _stmt);
  }

  @Override
  public void deleteAllRecords() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRecords.acquire();
    __executeUpdateDelete(__preparedStmtOfDeleteAllRecords, _stmt);
  }

  @Override
  public void deleteLimit(final int num) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLimit.acquire();
    _stmt.bindLong(1, num);
    __executeUpdateDelete(__preparedStmtOfDeleteLimit, _stmt);
  }

  @Override
  public void updateProductShelvesStatus(final String productId, final boolean state) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProductShelvesStatus.acquire();
    _stmt.bindLong(1, state ? 1 : 0);
    if (productId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, productId);
    }
    __executeUpdateDelete(__preparedStmtOfUpdateProductShelvesStatus, _stmt);
  }

  @Override
  public void updateDeleteStateByProductId(final String productId, final boolean state) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeleteStateByProductId.acquire();
    _stmt.bindLong(1, state ? 1 : 0);
    if (productId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, productId);
    }
    __executeUpdateDelete(__preparedStmtOfUpdateDeleteStateByProductId, _stmt);
  }

  // Reads every row as a PProductPelroRex. Columns missing from the result keep the field
  // defaults.
  private List<PProductPelroRex> __queryEntities(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PProductPelroRex> _result = new ArrayList<PProductPelroRex>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comMinevoWmposDaoEntityPProductPelroRex(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The first column of the first row, or 0 when there is no row.
  private int __queryInt(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<Long> __queryLongs(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> getIdsLimit(final int num) {
    final String _sql = "SELECT id FROM PProductPelroRex ORDER BY id ASC LIMIT 0, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, num);
    return __queryLongs(_statement);
  }

  @Override
  public List<Long> getIdsByDeleteState(final boolean state) {
    final String _sql = "SELECT id FROM PProductPelroRex WHERE deleteState = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, state ? 1 : 0);
    return __queryLongs(_statement);
  }

  @Override
  public List<PProductPelroRex> getByIds(final List<Long> id) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM PProductPelroRex where id in (");
    final int _inputSize = id.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (Long _item : id) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    return __queryEntities(_statement);
  }

  @Override
  public List<PProductPelroRex> loadAll() {
    final String _sql = "SELECT * FROM PProductPelroRex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __queryEntities(_statement);
  }

  @Override
  public PProductPelroRex getById(final long id) {
    final String _sql = "SELECT * FROM PProductPelroRex where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    final List<PProductPelroRex> _list = __queryEntities(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public int countByDeleteState(final boolean state) {
    final String _sql = "SELECT count(*) FROM PProductPelroRex WHERE deleteState = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, state ? 1 : 0);
    return __queryInt(_statement);
  }

  @Override
  public List<PProductPelroRex> queryStartingFrom(final long timestamp) {
    final String _sql = "SELECT * FROM PProductPelroRex WHERE startTime >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, timestamp);
    return __queryEntities(_statement);
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT count(*) FROM PProductPelroRex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __queryInt(_statement);
  }

  @Override
  public PProductPelroRex getProductPelroRexByOffset(final int offset) {
    final String _sql = "SELECT * FROM PProductPelroRex ORDER BY id ASC  LIMIT 1 OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, offset);
    final List<PProductPelroRex> _list = __queryEntities(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<PProductPelroRex> queryPage(final int limit, final int offset) {
    final String _sql = "SELECT id,productId,pelroRex,deleteState,startTime,shelvesStatus FROM PProductPelroRex ORDER BY id ASC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, limit);
    _statement.bindLong(2, offset);
    return __queryEntities(_statement);
  }

  @Override
  public List<ProductInventoryStatus> queryAllLearnedProducts() {
    final String _sql = "SELECT DISTINCT productId,shelvesStatus FROM PProductPelroRex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProductId = 0;
      final int _cursorIndexOfShelvesStatus = 1;
      final List<ProductInventoryStatus> _result = new ArrayList<ProductInventoryStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductInventoryStatus _item;
        _item = new ProductInventoryStatus();
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _item.setProductId(null);
        } else {
          _item.setProductId(_cursor.getString(_cursorIndexOfProductId));
        }
        _item.setShelvesStatus(_cursor.getInt(_cursorIndexOfShelvesStatus) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> queryAllProducts() {
    final String _sql = "SELECT DISTINCT productId FROM PProductPelroRex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PProductPelroRex> queryAllByProductId(final String productId) {
    final String _sql = "SELECT * FROM PProductPelroRex WHERE productId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (productId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, productId);
    }
    return __queryEntities(_statement);
  }

  @Override
  public List<PProductPelroRex> queryPageByState(final boolean state, final boolean status, final int limit, final int offset) {
    final String _sql = "SELECT id,productId,pelroRex,deleteState,startTime,shelvesStatus FROM PProductPelroRex WHERE deleteState = ? AND shelvesStatus = ? ORDER BY id ASC  LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    _statement.bindLong(1, state ? 1 : 0);
    _statement.bindLong(2, status ? 1 : 0);
    _statement.bindLong(3, limit);
    _statement.bindLong(4, offset);
    return __queryEntities(_statement);
  }

  @Override
  public List<PProductPelroRex> queryPageAll(final int limit, final int offset) {
    final String _sql = "SELECT * FROM PProductPelroRex ORDER BY id ASC  LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, limit);
    _statement.bindLong(2, offset);
    return __queryEntities(_statement);
  }

  @Override
  public int countByProductId(final String productId) {
    final String _sql = "SELECT count(*) FROM PProductPelroRex WHERE productId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (productId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, productId);
    }
    return __queryInt(_statement);
  }

  @Override
  public int countPendingSince(final boolean state, final boolean status, final long timestamp) {
    final String _sql = "SELECT count(*) FROM PProductPelroRex WHERE deleteState = ? AND shelvesStatus = ? AND startTime > ? AND productId NOT IN (SELECT DISTINCT productId FROM PProductVectorRecord)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, state ? 1 : 0);
    _statement.bindLong(2, status ? 1 : 0);
    _statement.bindLong(3, timestamp);
    return __queryInt(_statement);
  }

  @Override
  public List<PProductPelroRex> queryPendingPage(final boolean state, final boolean status, final long timestamp, final int limit, final int offset) {
    final String _sql = "SELECT id,productId,pelroRex,deleteState,startTime,shelvesStatus FROM PProductPelroRex WHERE deleteState = ? AND shelvesStatus = ? AND startTime > ? AND productId NOT IN (SELECT DISTINCT productId FROM PProductVectorRecord) ORDER BY startTime DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    _statement.bindLong(1, state ? 1 : 0);
    _statement.bindLong(2, status ? 1 : 0);
    _statement.bindLong(3, timestamp);
    _statement.bindLong(4, limit);
    _statement.bindLong(5, offset);
    return __queryEntities(_statement);
  }

  @Override
  public int countPendingAfter(final boolean state, final boolean status, final long timestamp) {
    final String _sql = "SELECT count(*) FROM PProductPelroRex WHERE deleteState = ? AND shelvesStatus = ? AND startTime > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, state ? 1 : 0);
    _statement.bindLong(2, status ? 1 : 0);
    _statement.bindLong(3, timestamp);
    return __queryInt(_statement);
  }

  private PProductPelroRex __entityCursorConverter_comMinevoWmposDaoEntityPProductPelroRex(Cursor cursor) {
    final PProductPelroRex _entity;
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfProductId = cursor.getColumnIndex("productId");
    final int _cursorIndexOfPelroRex = cursor.getColumnIndex("pelroRex");
    final int _cursorIndexOfDeleteState = cursor.getColumnIndex("deleteState");
    final int _cursorIndexOfShelvesStatus = cursor.getColumnIndex("shelvesStatus");
    final int _cursorIndexOfStartTime = cursor.getColumnIndex("startTime");
    _entity = new PProductPelroRex();
    if (_cursorIndexOfId != -1) {
      _entity.setId(cursor.getLong(_cursorIndexOfId));
    }
    if (_cursorIndexOfProductId != -1) {
      if (cursor.isNull(_cursorIndexOfProductId)) {
        _entity.setProductId(null);
      } else {
        _entity.setProductId(cursor.getString(_cursorIndexOfProductId));
      }
    }
    if (_cursorIndexOfPelroRex != -1) {
      if (cursor.isNull(_cursorIndexOfPelroRex)) {
        _entity.setPelroRex(null);
      } else {
        _entity.setPelroRex(cursor.getString(_cursorIndexOfPelroRex));
      }
    }
    if (_cursorIndexOfDeleteState != -1) {
      _entity.setDeleteState(cursor.getInt(_cursorIndexOfDeleteState) != 0);
    }
    if (_cursorIndexOfShelvesStatus != -1) {
      _entity.setShelvesStatus(cursor.getInt(_cursorIndexOfShelvesStatus) != 0);
    }
    if (_cursorIndexOfStartTime != -1) {
      _entity.setStartTime(cursor.getLong(_cursorIndexOfStartTime));
    }
    return _entity;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
