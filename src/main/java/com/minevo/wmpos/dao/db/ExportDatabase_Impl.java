/*
 * Room's concrete ExportDatabase. createOpenHelper wires a RoomOpenHelper delegate that creates,
 * drops, opens and validates the two tables, and the open helper factory from the configuration
 * builds the SQLite helper around that delegate. createInvalidationTracker registers both tables
 * for change observation, clearAllTables empties them, and the two DAO accessors build their
 * implementations lazily and cache them. The table SQL, the column maps in onValidateSchema and
 * the hash given to RoomOpenHelper must all agree, or Room rejects the file when it opens.
 */
package com.minevo.wmpos.dao.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.ExportProductModelDao;
import app.dao.ExportProductModelDaoImpl;
import app.dao.ExportProductPelroRexDao;
import app.dao.ExportProductPelroRexDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of ExportDatabase (version 1, two tables). The identity hash is the MD5 of
 * the two CREATE TABLE statements.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExportDatabase_Impl extends ExportDatabase {
  // The DAO caches are read without a lock on the fast path; volatile makes a DAO built by one
  // thread visible to the others.
  public volatile ExportProductPelroRexDao exportProductPelroRexDaoCache;

  public volatile ExportProductModelDao exportProductModelDaoCache;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries the schema version. A file at a different version goes through migration
    // instead of createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Both tables use an autoincrement integer id plus nullable TEXT columns, matching the
        // entities' long id and String fields.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EExportProductPelroRex` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` TEXT, `pelroRex` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EExportProductModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` TEXT, `modelCode` TEXT)");
        // The room_master_table row stores the schema hash. Room compares it on open to catch a
        // schema change made without a version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bd5d042fe3658f22db1e42d0e5e69621')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `EExportProductPelroRex`");
        _db.execSQL("DROP TABLE IF EXISTS `EExportProductModel`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open handle for the base class and starts change tracking on it before
        // notifying the callbacks.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration. These two tables have none,
        // so nothing is found to drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsEExportProductPelroRex = new HashMap<String, TableInfo.Column>(3);
        _columnsEExportProductPelroRex.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEExportProductPelroRex.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEExportProductPelroRex.put("pelroRex", new TableInfo.Column("pelroRex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoEExportProductPelroRex = new TableInfo("EExportProductPelroRex", _columnsEExportProductPelroRex, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingEExportProductPelroRex = TableInfo.read(_db, "EExportProductPelroRex");
        // TableInfo.read returns the file's actual layout. equals compares columns, foreign keys
        // and indices, and foreign keys and indices are expected to be empty here.
        if (! _infoEExportProductPelroRex.equals(_existingEExportProductPelroRex)) {
          return new RoomOpenHelper.ValidationResult(false, "EExportProductPelroRex(com.minevo.wmpos.dao.entity.EExportProductPelroRex).\n"
                  + " Expected:\n" + _infoEExportProductPelroRex + "\n"
                  + " Found:\n" + _existingEExportProductPelroRex);
        }
        final HashMap<String, TableInfo.Column> _columnsEExportProductModel = new HashMap<String, TableInfo.Column>(3);
        _columnsEExportProductModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEExportProductModel.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEExportProductModel.put("modelCode", new TableInfo.Column("modelCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoEExportProductModel = new TableInfo("EExportProductModel", _columnsEExportProductModel, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingEExportProductModel = TableInfo.read(_db, "EExportProductModel");
        if (! _infoEExportProductModel.equals(_existingEExportProductModel)) {
          return new RoomOpenHelper.ValidationResult(false, "EExportProductModel(com.minevo.wmpos.dao.entity.EExportProductModel).\n"
                  + " Expected:\n" + _infoEExportProductModel + "\n"
                  + " Found:\n" + _existingEExportProductModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bd5d042fe3658f22db1e42d0e5e69621", "bd5d042fe3658f22db1e42d0e5e69621");
    // The helper configuration takes the file name from the Room configuration and the callback
    // above. The factory chosen on the builder then makes the actual helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no full-text-search shadow tables or views, so both maps are empty and the tracker
    // watches only the two listed tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "EExportProductPelroRex","EExportProductModel");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because this deletes every row and vacuums the file.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETE statements run in one transaction, so either both tables are emptied or, on
      // failure, neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `EExportProductPelroRex`");
      _db.execSQL("DELETE FROM `EExportProductModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // In finally, the checkpoint flushes the write-ahead log into the main file. VACUUM then
      // shrinks the file, but it cannot run inside a transaction, so it is skipped while an outer
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation declares.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ExportProductPelroRexDao.class, ExportProductPelroRexDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ExportProductModelDao.class, ExportProductModelDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ExportProductPelroRexDao exportProductPelroRexDao() {
    // Both accessors use the same pattern: an unlocked read, then a locked re-check, so only one
    // implementation is built per database instance.
    if (exportProductPelroRexDaoCache != null) {
      return exportProductPelroRexDaoCache;
    } else {
      synchronized(this) {
        if(exportProductPelroRexDaoCache == null) {
          exportProductPelroRexDaoCache = new ExportProductPelroRexDaoImpl(this);
        }
        return exportProductPelroRexDaoCache;
      }
    }
  }

  @Override
  public ExportProductModelDao exportProductModelDao() {
    if (exportProductModelDaoCache != null) {
      return exportProductModelDaoCache;
    } else {
      synchronized(this) {
        if(exportProductModelDaoCache == null) {
          exportProductModelDaoCache = new ExportProductModelDaoImpl(this);
        }
        return exportProductModelDaoCache;
      }
    }
  }
}
