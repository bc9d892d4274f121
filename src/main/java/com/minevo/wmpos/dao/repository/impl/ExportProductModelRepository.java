/*
 * Thin singleton over the export database's product-model DAO, used to wipe the table and
 * bulk-insert a replacement list.
 */
package com.minevo.wmpos.dao.repository.impl;

import com.minevo.wmpos.dao.db.ExportDatabase;
import com.minevo.wmpos.dao.entity.EExportProductModel;

import java.util.List;

/**
 * 导出数据库的商品与模型对应关系，ExportDatabase.getInstance(Context) 之后使用
 */
public class ExportProductModelRepository {
    private static volatile ExportProductModelRepository instance;

    /**
     * Double-checked locking. The volatile field lets the unlocked first check see a fully built
     * instance, and the lock stops two threads from both constructing one.
     */
    public static ExportProductModelRepository getInstance() {
        if (instance == null) {
            synchronized (ExportProductModelRepository.class) {
                if (instance == null) {
                    instance = new ExportProductModelRepository();
                }
            }
        }
        return instance;
    }

    public void deleteAll() {
        ExportDatabase.INSTANCE.exportProductModelDao().deleteAll();
    }

    public void insertAll(List<EExportProductModel> list) {
        ExportDatabase.INSTANCE.exportProductModelDao().insertAll(list);
    }
}
