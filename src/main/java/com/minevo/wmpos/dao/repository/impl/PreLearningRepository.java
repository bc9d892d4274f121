/*
 * Reads pre-learned product features from one of two SQLite files through plain SQLiteOpenHelper
 * instances, outside Room. getInstance picks the file by the tray flag and keeps one repository
 * per file, so the two never share a helper. Queries open the database lazily, and close()
 * releases it.
 */
package com.minevo.wmpos.dao.repository.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.dao.entity.PPreLearning;

import java.util.ArrayList;
import java.util.List;

/**
 * 预学习特征库（PPreLearning 表），去皮与不去皮各一个库；close() 之后再次查询会重新打开
 */
public class PreLearningRepository {
    public static final String DB_NAME = "PreLearning.db";
    public static final String DB_NAME_REMOVE_TRAY = "PreLearningRemoveTray.db";
    private static volatile PreLearningRepository instance;
    private static volatile PreLearningRepository removeTrayInstance;
    private final SQLiteOpenHelper helper;

    private PreLearningRepository(Context context, String name) {
        // Version 1 with an empty onUpgrade, so onCreate only creates the table in a file that has
        // none yet.
        helper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `PPreLearning` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `feature` TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * @param isRemoveTray true 去皮 false 不去皮
     */
    public static synchronized PreLearningRepository getInstance(boolean isRemoveTray) {
        if (isRemoveTray) {
            if (removeTrayInstance == null) {
                removeTrayInstance = new PreLearningRepository(WmAceKG.getApp(), DB_NAME_REMOVE_TRAY);
            }
            return removeTrayInstance;
        }
        if (instance == null) {
            instance = new PreLearningRepository(WmAceKG.getApp(), DB_NAME);
        }
        return instance;
    }

    /**
     * 商品（名称）个数
     */
    public int queryProductCount() {
        // count(DISTINCT name) ignores NULL names and collapses repeats, so names A, A and B give
        // 2 and an empty table gives 0.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT count(DISTINCT name) FROM PPreLearning", null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public List<PPreLearning> queryAllData() {
        List<PPreLearning> list = new ArrayList<>();
        // Columns are read by position in SELECT order. Try-with-resources closes the cursor, and
        // an empty table returns an empty list.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT id, name, feature FROM PPreLearning", null)) {
            while (cursor.moveToNext()) {
                PPreLearning preLearning = new PPreLearning();
                preLearning.setId(cursor.getLong(0));
                preLearning.setName(cursor.getString(1));
                preLearning.setFeature(cursor.getString(2));
                list.add(preLearning);
            }
        }
        return list;
    }

    public void close() {
        helper.close();
    }
}
