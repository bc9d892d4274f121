/*
 * Singleton over the Room DAO for per-recognition feature rows, which are stored by sessionId and
 * later read back or deleted.
 */
package com.minevo.wmpos.dao.repository.impl;

import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.entity.PProductPelroRexTemp;

import app.dao.ProductPelroRexTempDao;

/**
 * 识别时的特征值，按 sessionId 保存
 */
public class ProductPelroRexTempRepository {
    private static volatile ProductPelroRexTempRepository instance;

    public static ProductPelroRexTempRepository getInstance() {
        if (instance == null) {
            synchronized (ProductPelroRexTempRepository.class) {
                if (instance == null) {
                    instance = new ProductPelroRexTempRepository();
                }
            }
        }
        return instance;
    }

    private ProductPelroRexTempDao dao() {
        return AppDatabase.getDatabase().productPelroRexTempDao();
    }

    public void addProductPelroRexTemp(PProductPelroRexTemp temp) {
        // A row with id 0 gets a generated key, while a non-zero id is inserted as is.
        dao().insert(temp);
    }

    public PProductPelroRexTemp queryProductPelroRexTempBySessionId(String sessionId) {
        return dao().queryProductPelroRexTempBySessionId(sessionId);
    }

    /**
     * 没有该 sessionId 时返回 null
     */
    public String getPelroRex(String sessionId) {
        // Returns only the feature string, which spares callers the null check on the row.
        PProductPelroRexTemp temp = dao().queryProductPelroRexTempBySessionId(sessionId);
        return temp == null ? null : temp.getPelroRex();
    }

    public void deleteTemp(PProductPelroRexTemp temp) {
        dao().delete(temp);
    }
}
