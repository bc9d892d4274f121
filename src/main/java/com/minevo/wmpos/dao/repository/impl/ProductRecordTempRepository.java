/*
 * Singleton over the Room DAO for recognition records. saveRecord builds and inserts one row per
 * call, and the two query methods read it back by sessionId.
 */
package com.minevo.wmpos.dao.repository.impl;

import com.google.gson.Gson;
import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.entity.PProductRecordTemp;

import java.util.List;

import app.dao.ProductRecordTempDao;

/**
 * 识别记录：图片路径和识别结果，按 sessionId 保存
 */
public class ProductRecordTempRepository {
    private static volatile ProductRecordTempRepository instance;

    public static ProductRecordTempRepository getInstance() {
        if (instance == null) {
            synchronized (ProductRecordTempRepository.class) {
                if (instance == null) {
                    instance = new ProductRecordTempRepository();
                }
            }
        }
        return instance;
    }

    private ProductRecordTempDao dao() {
        return AppDatabase.getDatabase().productRecordTempDao();
    }

    /**
     * @param products 识别结果（DetectProduct 列表），以 JSON 保存到 modelResult
     */
    public void saveRecord(String sessionId, long startTime, String imagePath, List<?> products) {
        // The new row keeps id 0, so Room assigns the key on insert.
        PProductRecordTemp record = new PProductRecordTemp();
        record.setSessionId(sessionId);
        record.setStartTime(startTime);
        record.setImagePath(imagePath);
        // Serializes the list as JSON with a fresh Gson, so any element type works. An empty list
        // is stored as "[]" and a null list as "null".
        record.setModelResult(new Gson().toJson(products));
        dao().insertRecord(record);
    }

    public PProductRecordTemp queryRecordBySessionId(String sessionId) {
        return dao().queryRecordBySessionId(sessionId);
    }

    public String getLocalImagePath(String sessionId) {
        return dao().getImagePath(sessionId);
    }
}
