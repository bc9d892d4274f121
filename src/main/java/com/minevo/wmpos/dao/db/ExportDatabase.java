/*
 * Defines a separate Room database for two export entities, stored at a fixed path under the
 * ImageFiles database directory and shared through one static instance. getInstance builds it once
 * with TRUNCATE journaling, open touches the file only if it already exists, and closeDatabase
 * closes and clears the shared instance so the next getInstance builds a fresh one.
 */
package com.minevo.wmpos.dao.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.minevo.wmpos.dao.entity.EExportProductModel;
import com.minevo.wmpos.dao.entity.EExportProductPelroRex;

import app.dao.ExportProductModelDao;
import app.dao.ExportProductPelroRexDao;

import java.io.File;

import app.common.ImageFiles;

import log.Logger;

@Database(entities = {EExportProductPelroRex.class, EExportProductModel.class}, version = 1, exportSchema = false)
public abstract class ExportDatabase extends RoomDatabase {
    public static final String FILE_NAME = "ExportWmAceKG.db";
    // Computed once at class load; the full path is passed to Room.databaseBuilder as the database
    // name.
    public static final String DB_PATH = ImageFiles.getDatabaseDir() + File.separator + FILE_NAME;
    public static volatile ExportDatabase INSTANCE;

    /**
     * 不允许在主线程中查询
     */
    public abstract ExportProductPelroRexDao exportProductPelroRexDao();

    public abstract ExportProductModelDao exportProductModelDao();

    public static ExportDatabase getInstance(final Context context) {
        if (INSTANCE == null) {
            synchronized (ExportDatabase.class) {
                if (INSTANCE == null) {
                    // The application context avoids holding a shorter-lived one, and TRUNCATE
                    // journaling keeps no write-ahead-log file beside the database file.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), ExportDatabase.class,
                                    DB_PATH)
                            .setJournalMode(JournalMode.TRUNCATE)
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public static ExportDatabase getDatabase(final Context context) {
        return getInstance(context);
    }

    /**
     * 打开已有的数据库文件；文件不存在时不创建（导出时第一次写入才创建），导入时据此返回 4001
     */
    public void open() {
        if (new File(DB_PATH).exists()) {
            getOpenHelper().getWritableDatabase();
        }
    }

    public void closeDatabase() {
        if (INSTANCE != null && INSTANCE.isOpen()) {
            Logger.info("数据库关闭");
            INSTANCE.getOpenHelper().close();
            INSTANCE.close();
        }
        // Cleared even when already closed, so a later getInstance always rebuilds.
        INSTANCE = null;
    }

    /**
     * 返回导出数据库的路径
     */
    public String getPath() {
        return DB_PATH;
    }
}
