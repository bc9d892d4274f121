/*
 * Room database holding six entity tables, reached through one shared instance. getInstance builds
 * the database once, using double-checked locking, and stores it in the volatile INSTANCE.
 * getDatabase just returns that field, so it gives null until getInstance has run. Each abstract
 * accessor returns the DAO for one group of tables, and Room supplies their bodies.
 */
package com.minevo.wmpos.dao.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.minevo.wmpos.dao.entity.PProductModel;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.entity.PProductPelroRexTemp;
import com.minevo.wmpos.dao.entity.PProductRecordTemp;
import com.minevo.wmpos.dao.entity.PProductVectorRecord;
import com.minevo.wmpos.dao.entity.PVectorIpWithTimestamp;

import app.dao.ProductModelDao;
import app.dao.ProductPelroRexDao;
import app.dao.ProductPelroRexTempDao;
import app.dao.ProductRecordTempDao;
import app.dao.ProductVectorRecordDao;
import app.dao.VectorIpTimestampDao;

/**
 * 自学习、识别记录和局域网同步数据库，实现类为 AppDatabase_Impl
 */
@Database(entities = {PProductPelroRex.class, PProductPelroRexTemp.class, PProductModel.class,
        PProductVectorRecord.class, PProductRecordTemp.class, PVectorIpWithTimestamp.class}, version = 7)
public abstract class AppDatabase extends RoomDatabase {
    // The file name inside the app's database directory. Changing it makes Room open a new, empty
    // database.
    public static final String DB_NAME = "WmAceKG.db";
    // Declared volatile so that a thread seeing a non-null value also sees the fully built
    // database. Because the field is public, other code can also read or replace it directly.
    public static volatile AppDatabase INSTANCE;

    public abstract ProductPelroRexDao productPelroRexDao();

    public abstract ProductPelroRexTempDao productPelroRexTempDao();

    public abstract ProductModelDao productModelDao();

    public abstract ProductVectorRecordDao productVectorRecordDao();

    public abstract ProductRecordTempDao productRecordTempDao();

    public abstract VectorIpTimestampDao pVectorIpWithTimestampDao();

    /**
     * 应用启动时调用一次；启动时会在主线程统计自学习个数，所以允许主线程查询
     */
    public static AppDatabase getInstance(final Context context) {
        // The first check skips the lock once the database exists. The second check, inside the
        // lock, stops two threads that both saw null from building two instances.
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is used so the database does not keep an Activity
                    // alive. allowMainThreadQueries lifts Room's main-thread check for every DAO
                    // call, not only the startup count. No migrations are added, so Room throws at
                    // open if the file on disk has a different schema version than 7.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * getInstance(Context) 之后使用
     */
    public static AppDatabase getDatabase() {
        return INSTANCE;
    }
}
