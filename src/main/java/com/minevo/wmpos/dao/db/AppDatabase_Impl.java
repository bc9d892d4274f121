/*
 * Concrete Room database behind AppDatabase: it builds the SQLite open helper that creates, checks
 * and drops six tables, sets up change tracking over those same tables, wipes them on request, and
 * hands out one lazily built DAO object per DAO interface. Room calls createOpenHelper, and the
 * RoomOpenHelper delegate inside it creates the tables on a new file, validates the schema against
 * what is on disk, and on open stores the connection and starts the invalidation tracker. The six
 * DAO getters share this instance's lock for double-checked construction, and each DAO is built
 * with this database as its constructor argument.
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

import app.dao.ProductModelDao;
import app.dao.ProductModelDaoImpl;
import app.dao.ProductRecordTempDao;
import app.dao.ProductRecordTempDaoImpl;
import app.dao.ProductPelroRexDao;
import app.dao.ProductPelroRexDaoImpl;
import app.dao.ProductPelroRexTempDao;
import app.dao.ProductPelroRexTempDaoImpl;
import app.dao.ProductVectorRecordDao;
import app.dao.ProductVectorRecordDaoImpl;
import app.dao.VectorIpTimestampDao;
import app.dao.VectorIpDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every table name here must agree across createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables; adding or renaming a table means changing all five
 * together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each cache field starts null and is set once by its getter; volatile lets the unlocked first
  // check see an instance fully built by another thread.
  public volatile ProductPelroRexDao productPelroRexDaoCache;

  public volatile ProductPelroRexTempDao productPelroRexTempDaoCache;

  public volatile ProductModelDao productModelDaoCache;

  public volatile ProductVectorRecordDao productVectorRecordDaoCache;

  public volatile ProductRecordTempDao productRecordTempDaoCache;

  // Backs pVectorIpWithTimestampDao(), which fills it with a VectorIpDaoImpl.
  public volatile VectorIpTimestampDao pVectorIpWithTimestampDaoCache;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(7) declares schema version 7, which RoomOpenHelper compares with the version stored
    // in the file to decide on migration; the two strings after the delegate are the identity
    // hashes it checks against room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // startTime is the only column with a DEFAULT, and onValidateSchema expects that same
        // default "0"; changing one side without the other makes validation fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PProductPelroRex` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` TEXT, `pelroRex` TEXT, `deleteState` INTEGER NOT NULL, `shelvesStatus` INTEGER NOT NULL, `startTime` INTEGER NOT NULL DEFAULT 0)");
        // All indexes are non-unique, and their names must match those listed in onValidateSchema
        // exactly, since the index set is part of the comparison.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PProductPelroRex_productId` ON `PProductPelroRex` (`productId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PProductPelroRexTemp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` TEXT, `startTime` INTEGER NOT NULL, `pelroRex` TEXT, `modelCode` TEXT, `modelScore` REAL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PProductPelroRexTemp_sessionId` ON `PProductPelroRexTemp` (`sessionId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PProductModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` TEXT, `modelCode` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PProductVectorRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` TEXT, `modelCode` TEXT, `num` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PProductVectorRecord_productId` ON `PProductVectorRecord` (`productId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PProductRecordTemp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` TEXT, `startTime` INTEGER NOT NULL, `imagePath` TEXT, `modelResult` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PProductRecordTemp_sessionId` ON `PProductRecordTemp` (`sessionId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PVectorIpWithTimestamp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ip` TEXT, `timestamp` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PVectorIpWithTimestamp_ip` ON `PVectorIpWithTimestamp` (`ip`)");
        // The fixed row id 42 holds the identity hash; INSERT OR REPLACE keeps a single row even
        // if this runs again, and the literal must equal the hash passed to the RoomOpenHelper
        // constructor.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5f5166774ed67ef9fde9eacd3333b77b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the six data tables but leaves room_master_table, whose row createAllTables later
        // replaces; registered callbacks then get onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `PProductPelroRex`");
        _db.execSQL("DROP TABLE IF EXISTS `PProductPelroRexTemp`");
        _db.execSQL("DROP TABLE IF EXISTS `PProductModel`");
        _db.execSQL("DROP TABLE IF EXISTS `PProductVectorRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `PProductRecordTemp`");
        _db.execSQL("DROP TABLE IF EXISTS `PVectorIpWithTimestamp`");
        // mCallbacks is null when no RoomDatabase.Callback was registered; otherwise callbacks run
        // in list order.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            final RoomDatabase.Callback _callback = mCallbacks.get(_i);
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Only forwards to registered callbacks; the tables themselves are made in
        // createAllTables.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            final RoomDatabase.Callback _callback = mCallbacks.get(_i);
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set up before user callbacks run, so work
        // done in a callback's onOpen sees an open, tracked database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            final RoomDatabase.Callback _callback = mCallbacks.get(_i);
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // No FTS tables are declared here, so this only removes whatever FTS sync triggers DBUtil
        // finds before migrations run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs restoring after a migration, so this stays empty.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // For each table, builds the expected TableInfo and compares it with TableInfo.read from
        // the file; the first mismatch returns an invalid result and later tables are not checked.
        final HashMap<String, TableInfo.Column> _columnsPProductPelroRex = new HashMap<String, TableInfo.Column>(6);
        // Column arguments are name, type, NOT NULL flag, primary-key position and default; id at
        // position 1 is the sole key column, while TEXT columns carry notNull false.
        _columnsPProductPelroRex.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductPelroRex.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductPelroRex.put("pelroRex", new TableInfo.Column("pelroRex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductPelroRex.put("deleteState", new TableInfo.Column("deleteState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductPelroRex.put("shelvesStatus", new TableInfo.Column("shelvesStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected default "0" mirrors DEFAULT 0 in the CREATE TABLE above; if the file's
        // column lacks that default, equals fails here.
        _columnsPProductPelroRex.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPProductPelroRex = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPProductPelroRex = new HashSet<TableInfo.Index>(1);
        _indicesPProductPelroRex.add(new TableInfo.Index("index_PProductPelroRex_productId", false, Arrays.asList("productId")));
        final TableInfo _infoPProductPelroRex = new TableInfo("PProductPelroRex", _columnsPProductPelroRex, _foreignKeysPProductPelroRex, _indicesPProductPelroRex);
        final TableInfo _existingPProductPelroRex = TableInfo.read(_db, "PProductPelroRex");
        // The error text names the entity class and prints expected and found table descriptions,
        // one per line, to show which column or index differs.
        if (! _infoPProductPelroRex.equals(_existingPProductPelroRex)) {
          return new RoomOpenHelper.ValidationResult(false, "PProductPelroRex(com.minevo.wmpos.dao.entity.PProductPelroRex).\n"
                  + " Expected:\n" + _infoPProductPelroRex + "\n"
                  + " Found:\n" + _existingPProductPelroRex);
        }
        final HashMap<String, TableInfo.Column> _columnsPProductPelroRexTemp = new HashMap<String, TableInfo.Column>(6);
        _columnsPProductPelroRexTemp.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductPelroRexTemp.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Unlike PProductPelroRex.startTime, this startTime has no default, so the expected
        // default is null.
        _columnsPProductPelroRexTemp.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductPelroRexTemp.put("pelroRex", new TableInfo.Column("pelroRex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductPelroRexTemp.put("modelCode", new TableInfo.Column("modelCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // modelScore is the only REAL column and may be null.
        _columnsPProductPelroRexTemp.put("modelScore", new TableInfo.Column("modelScore", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPProductPelroRexTemp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPProductPelroRexTemp = new HashSet<TableInfo.Index>(1);
        _indicesPProductPelroRexTemp.add(new TableInfo.Index("index_PProductPelroRexTemp_sessionId", false, Arrays.asList("sessionId")));
        final TableInfo _infoPProductPelroRexTemp = new TableInfo("PProductPelroRexTemp", _columnsPProductPelroRexTemp, _foreignKeysPProductPelroRexTemp, _indicesPProductPelroRexTemp);
        final TableInfo _existingPProductPelroRexTemp = TableInfo.read(_db, "PProductPelroRexTemp");
        if (! _infoPProductPelroRexTemp.equals(_existingPProductPelroRexTemp)) {
          return new RoomOpenHelper.ValidationResult(false, "PProductPelroRexTemp(com.minevo.wmpos.dao.entity.PProductPelroRexTemp).\n"
                  + " Expected:\n" + _infoPProductPelroRexTemp + "\n"
                  + " Found:\n" + _existingPProductPelroRexTemp);
        }
        final HashMap<String, TableInfo.Column> _columnsPProductModel = new HashMap<String, TableInfo.Column>(3);
        _columnsPProductModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductModel.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductModel.put("modelCode", new TableInfo.Column("modelCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPProductModel = new HashSet<TableInfo.ForeignKey>(0);
        // PProductModel declares no index, so its expected index set is empty and any index on the
        // file table would fail validation.
        final HashSet<TableInfo.Index> _indicesPProductModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPProductModel = new TableInfo("PProductModel", _columnsPProductModel, _foreignKeysPProductModel, _indicesPProductModel);
        final TableInfo _existingPProductModel = TableInfo.read(_db, "PProductModel");
        if (! _infoPProductModel.equals(_existingPProductModel)) {
          return new RoomOpenHelper.ValidationResult(false, "PProductModel(com.minevo.wmpos.dao.entity.PProductModel).\n"
                  + " Expected:\n" + _infoPProductModel + "\n"
                  + " Found:\n" + _existingPProductModel);
        }
        final HashMap<String, TableInfo.Column> _columnsPProductVectorRecord = new HashMap<String, TableInfo.Column>(4);
        _columnsPProductVectorRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductVectorRecord.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductVectorRecord.put("modelCode", new TableInfo.Column("modelCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // num is NOT NULL, matching the INTEGER NOT NULL in its CREATE TABLE.
        _columnsPProductVectorRecord.put("num", new TableInfo.Column("num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPProductVectorRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPProductVectorRecord = new HashSet<TableInfo.Index>(1);
        _indicesPProductVectorRecord.add(new TableInfo.Index("index_PProductVectorRecord_productId", false, Arrays.asList("productId")));
        final TableInfo _infoPProductVectorRecord = new TableInfo("PProductVectorRecord", _columnsPProductVectorRecord, _foreignKeysPProductVectorRecord, _indicesPProductVectorRecord);
        final TableInfo _existingPProductVectorRecord = TableInfo.read(_db, "PProductVectorRecord");
        if (! _infoPProductVectorRecord.equals(_existingPProductVectorRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "PProductVectorRecord(com.minevo.wmpos.dao.entity.PProductVectorRecord).\n"
                  + " Expected:\n" + _infoPProductVectorRecord + "\n"
                  + " Found:\n" + _existingPProductVectorRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsPProductRecordTemp = new HashMap<String, TableInfo.Column>(5);
        _columnsPProductRecordTemp.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductRecordTemp.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductRecordTemp.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductRecordTemp.put("imagePath", new TableInfo.Column("imagePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPProductRecordTemp.put("modelResult", new TableInfo.Column("modelResult", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPProductRecordTemp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPProductRecordTemp = new HashSet<TableInfo.Index>(1);
        _indicesPProductRecordTemp.add(new TableInfo.Index("index_PProductRecordTemp_sessionId", false, Arrays.asList("sessionId")));
        final TableInfo _infoPProductRecordTemp = new TableInfo("PProductRecordTemp", _columnsPProductRecordTemp, _foreignKeysPProductRecordTemp, _indicesPProductRecordTemp);
        final TableInfo _existingPProductRecordTemp = TableInfo.read(_db, "PProductRecordTemp");
        if (! _infoPProductRecordTemp.equals(_existingPProductRecordTemp)) {
          return new RoomOpenHelper.ValidationResult(false, "PProductRecordTemp(com.minevo.wmpos.dao.entity.PProductRecordTemp).\n"
                  + " Expected:\n" + _infoPProductRecordTemp + "\n"
                  + " Found:\n" + _existingPProductRecordTemp);
        }
        final HashMap<String, TableInfo.Column> _columnsPVectorIpWithTimestamp = new HashMap<String, TableInfo.Column>(3);
        _columnsPVectorIpWithTimestamp.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPVectorIpWithTimestamp.put("ip", new TableInfo.Column("ip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPVectorIpWithTimestamp.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPVectorIpWithTimestamp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPVectorIpWithTimestamp = new HashSet<TableInfo.Index>(1);
        _indicesPVectorIpWithTimestamp.add(new TableInfo.Index("index_PVectorIpWithTimestamp_ip", false, Arrays.asList("ip")));
        final TableInfo _infoPVectorIpWithTimestamp = new TableInfo("PVectorIpWithTimestamp", _columnsPVectorIpWithTimestamp, _foreignKeysPVectorIpWithTimestamp, _indicesPVectorIpWithTimestamp);
        final TableInfo _existingPVectorIpWithTimestamp = TableInfo.read(_db, "PVectorIpWithTimestamp");
        if (! _infoPVectorIpWithTimestamp.equals(_existingPVectorIpWithTimestamp)) {
          return new RoomOpenHelper.ValidationResult(false, "PVectorIpWithTimestamp(com.minevo.wmpos.dao.entity.PVectorIpWithTimestamp).\n"
                  + " Expected:\n" + _infoPVectorIpWithTimestamp + "\n"
                  + " Found:\n" + _existingPVectorIpWithTimestamp);
        }
        // Reached only when all six tables matched their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5f5166774ed67ef9fde9eacd3333b77b", "a2ccb04722e50cf2aebb22b3e15623b1");
    // The helper gets the configured file name and the callback above; the factory from the
    // configuration supplies the actual SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist, so both maps are empty; writes to any of the six
    // listed tables notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PProductPelroRex","PProductPelroRexTemp","PProductModel","PProductVectorRecord","PProductRecordTemp","PVectorIpWithTimestamp");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six DELETEs share one transaction, so if any fails, setTransactionSuccessful is
      // skipped and no table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PProductPelroRex`");
      _db.execSQL("DELETE FROM `PProductPelroRexTemp`");
      _db.execSQL("DELETE FROM `PProductModel`");
      _db.execSQL("DELETE FROM `PProductVectorRecord`");
      _db.execSQL("DELETE FROM `PProductRecordTemp`");
      _db.execSQL("DELETE FROM `PVectorIpWithTimestamp`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction even on failure; the FULL checkpoint moves write-ahead-log pages
      // into the main file, and VACUUM is skipped while an outer transaction is still open,
      // because SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports;
    // VectorIpTimestampDao maps to VectorIpDaoImpl.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ProductPelroRexDao.class, ProductPelroRexDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ProductPelroRexTempDao.class, ProductPelroRexTempDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ProductModelDao.class, ProductModelDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ProductVectorRecordDao.class, ProductVectorRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ProductRecordTempDao.class, ProductRecordTempDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(VectorIpTimestampDao.class, VectorIpDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public VectorIpTimestampDao pVectorIpWithTimestampDao() {
    // Fast path reads the volatile field without locking; on a miss the check repeats under this
    // object's lock so two threads cannot each build their own VectorIpDaoImpl.
    if (pVectorIpWithTimestampDaoCache != null) {
      return pVectorIpWithTimestampDaoCache;
    } else {
      synchronized(this) {
        if(pVectorIpWithTimestampDaoCache == null) {
          pVectorIpWithTimestampDaoCache = new VectorIpDaoImpl(this);
        }
        return pVectorIpWithTimestampDaoCache;
      }
    }
  }

  @Override
  public ProductModelDao productModelDao() {
    // Same double-checked construction, locking on this database.
    if (productModelDaoCache != null) {
      return productModelDaoCache;
    } else {
      synchronized(this) {
        if(productModelDaoCache == null) {
          productModelDaoCache = new ProductModelDaoImpl(this);
        }
        return productModelDaoCache;
      }
    }
  }

  @Override
  public ProductRecordTempDao productRecordTempDao() {
    // Same double-checked construction, locking on this database.
    if (productRecordTempDaoCache != null) {
      return productRecordTempDaoCache;
    } else {
      synchronized(this) {
        if(productRecordTempDaoCache == null) {
          productRecordTempDaoCache = new ProductRecordTempDaoImpl(this);
        }
        return productRecordTempDaoCache;
      }
    }
  }

  @Override
  public ProductPelroRexDao productPelroRexDao() {
    // Same double-checked construction, locking on this database.
    if (productPelroRexDaoCache != null) {
      return productPelroRexDaoCache;
    } else {
      synchronized(this) {
        if(productPelroRexDaoCache == null) {
          productPelroRexDaoCache = new ProductPelroRexDaoImpl(this);
        }
        return productPelroRexDaoCache;
      }
    }
  }

  @Override
  public ProductPelroRexTempDao productPelroRexTempDao() {
    // Same double-checked construction, locking on this database.
    if (productPelroRexTempDaoCache != null) {
      return productPelroRexTempDaoCache;
    } else {
      synchronized(this) {
        if(productPelroRexTempDaoCache == null) {
          productPelroRexTempDaoCache = new ProductPelroRexTempDaoImpl(this);
        }
        return productPelroRexTempDaoCache;
      }
    }
  }

  @Override
  public ProductVectorRecordDao productVectorRecordDao() {
    // Same double-checked construction, locking on this database.
    if (productVectorRecordDaoCache != null) {
      return productVectorRecordDaoCache;
    } else {
      synchronized(this) {
        if(productVectorRecordDaoCache == null) {
          productVectorRecordDaoCache = new ProductVectorRecordDaoImpl(this);
        }
        return productVectorRecordDaoCache;
      }
    }
  }
}
