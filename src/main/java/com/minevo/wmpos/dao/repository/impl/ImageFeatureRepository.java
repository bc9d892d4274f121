/*
 * Reads the display-image feature table from a separate SQLite file through a plain
 * SQLiteOpenHelper, outside Room, and lets callers record where each image was saved locally. A
 * singleton holds the helper. The helper opens the file lazily on the first getReadableDatabase or
 * getWritableDatabase call and creates the table when the file is new.
 */
package com.minevo.wmpos.dao.repository.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.dao.entity.ImageFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品展示图特征库（ImageFeature.db 的 ImageFeature 表）
 */
public class ImageFeatureRepository {
    public static final String DB_NAME = "ImageFeature.db";
    private static volatile ImageFeatureRepository instance;
    private final SQLiteOpenHelper helper;

    private ImageFeatureRepository(Context context) {
        // Schema version 1 with an empty onUpgrade, so onCreate runs only for a database that has
        // no version yet.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `ImageFeature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `path` TEXT, `localPath` TEXT, `feature` TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static ImageFeatureRepository getInstance() {
        if (instance == null) {
            synchronized (ImageFeatureRepository.class) {
                if (instance == null) {
                    instance = new ImageFeatureRepository(WmAceKG.getApp());
                }
            }
        }
        return instance;
    }

    public List<ImageFeature> getAllImageFeature() {
        List<ImageFeature> list = new ArrayList<>();
        // The column indexes below follow the SELECT order. Try-with-resources closes the cursor
        // even if a getter throws, and an empty table yields an empty list.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT id, name, path, localPath, feature FROM ImageFeature", null)) {
            while (cursor.moveToNext()) {
                ImageFeature feature = new ImageFeature();
                feature.setId(cursor.getLong(0));
                feature.setName(cursor.getString(1));
                feature.setPath(cursor.getString(2));
                feature.setLocalPath(cursor.getString(3));
                feature.setFeature(cursor.getString(4));
                list.add(feature);
            }
        }
        return list;
    }

    public void updateLocalPathById(long id, String localPath) {
        ContentValues values = new ContentValues();
        values.put("localPath", localPath);
        // The update count is not checked, so an id with no matching row changes nothing and
        // reports nothing.
        helper.getWritableDatabase().update("ImageFeature", values, "id = ?", new String[]{String.valueOf(id)});
    }
}
