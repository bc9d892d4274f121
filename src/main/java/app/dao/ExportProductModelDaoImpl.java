package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minevo.wmpos.dao.entity.EExportProductModel;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for EExportProductModel in the export database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExportProductModelDaoImpl implements ExportProductModelDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<EExportProductModel> __insertionAdapterOfEExportProductModel;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ExportProductModelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEExportProductModel = new EntityInsertionAdapter<EExportProductModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `EExportProductModel` (`id`,`productId`,`modelCode`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EExportProductModel value) {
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
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM EExportProductModel";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<EExportProductModel> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEExportProductModel.insert(list);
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
