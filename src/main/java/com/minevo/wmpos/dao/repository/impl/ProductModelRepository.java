/*
 * Singleton over the Room DAO for product-to-model-code rows. It offers a full load and deletion
 * of the rows for one product id.
 */
package com.minevo.wmpos.dao.repository.impl;

import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.entity.PProductModel;

import java.util.List;

import app.dao.ProductModelDao;

/**
 * 商品与模型对应关系
 */
public class ProductModelRepository {
    private static volatile ProductModelRepository instance;

    public static ProductModelRepository getInstance() {
        if (instance == null) {
            synchronized (ProductModelRepository.class) {
                if (instance == null) {
                    instance = new ProductModelRepository();
                }
            }
        }
        return instance;
    }

    private ProductModelDao dao() {
        // Resolved on each call from AppDatabase.getDatabase(), so no DAO reference is held
        // between calls.
        return AppDatabase.getDatabase().productModelDao();
    }

    public List<PProductModel> loadAll() {
        return dao().loadAll();
    }

    public void deleteModelCodeByProductId(String productId) {
        dao().deleteByProductId(productId);
    }
}
