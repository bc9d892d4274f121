/*
 * Singleton that turns the other scale's comma-separated product list into PProductVectorRecord
 * rows and clears all of them.
 */
package com.minevo.wmpos.dao.repository.impl;

import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.entity.PProductVectorRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 局域网同步时对方秤已有向量的商品
 */
public class ProductVectorRecordRepository {
    private static volatile ProductVectorRecordRepository instance;

    public static ProductVectorRecordRepository getInstance() {
        if (instance == null) {
            synchronized (ProductVectorRecordRepository.class) {
                if (instance == null) {
                    instance = new ProductVectorRecordRepository();
                }
            }
        }
        return instance;
    }

    /**
     * @param products 逗号分隔的商品 id，如 "A,B,"；null 表示对方没有发送商品列表
     */
    public void batchInsert(String products) {
        if (products == null) {
            return;
        }
        List<PProductVectorRecord> list = new ArrayList<>();
        // String.split drops trailing empty pieces, and the isEmpty check skips inner ones. So
        // "A,,B," yields records for A and B only, and "" yields none.
        for (String productId : products.split(",")) {
            if (!productId.isEmpty()) {
                PProductVectorRecord record = new PProductVectorRecord();
                record.setProductId(productId);
                list.add(record);
            }
        }
        // Runs even when the list is empty, for example when products is "" or only commas. Each
        // duplicate id in the input becomes its own record.
        AppDatabase.getDatabase().productVectorRecordDao().insertAll(list);
    }

    public void deleteAll() {
        AppDatabase.getDatabase().productVectorRecordDao().deleteAll();
    }
}
