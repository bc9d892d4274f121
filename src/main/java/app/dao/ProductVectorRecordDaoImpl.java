/*
 * Implements ProductVectorRecordDao on a RoomDatabase. insertAll writes a list through a prebuilt
 * insertion adapter, and deleteAll runs a pooled statement that empties PProductVectorRecord. Both
 * open a transaction and mark it successful only after the statement ran. They end it in finally,
 * so a failure leaves the table as it was.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minevo.wmpos.dao.entity.PProductVectorRecord;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for PProductVectorRecord.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductVectorRecordDaoImpl implements ProductVectorRecordDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<PProductVectorRecord> __insertionAdapterOfPProductVectorRecord;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProductVectorRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPProductVectorRecord = new EntityInsertionAdapter<PProductVectorRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif stores an id of 0 as NULL and keeps any other id; OR ABORT throws on a constraint
        // conflict.
        return "INSERT OR ABORT INTO `PProductVectorRecord` (`id`,`productId`,`modelCode`,`num`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PProductVectorRecord value) {
        stmt.bindLong(1, value.getId());
        if (value.getProductId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductId());
        }
        if (value.getModelCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModelCode());
        }
        stmt.bindLong(4, value.getNum());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PProductVectorRecord";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<PProductVectorRecord> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so an aborted row discards every row written before
      // it; an empty list writes nothing.
      __insertionAdapterOfPProductVectorRecord.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the pooled
    // statement goes back even if the delete throws.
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
