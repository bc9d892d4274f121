/*
 * Singleton over the export database's self-learning DAO for clearing the table, bulk inserts and
 * paged reads.
 */
package com.minevo.wmpos.dao.repository.impl;

import com.minevo.wmpos.dao.db.ExportDatabase;
import com.minevo.wmpos.dao.entity.EExportProductPelroRex;

import java.util.List;

import app.dao.ExportProductPelroRexDao;

/**
 * 导出数据库的自学习数据，ExportDatabase.getInstance(Context) 之后使用，页码从 1 开始
 */
public class ExportProductPelroRexRepository {
    private static volatile ExportProductPelroRexRepository instance;

    public static ExportProductPelroRexRepository getInstance() {
        if (instance == null) {
            synchronized (ExportProductPelroRexRepository.class) {
                if (instance == null) {
                    instance = new ExportProductPelroRexRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Looked up on each call rather than cached, so it uses whatever ExportDatabase.INSTANCE holds
     * at that moment.
     */
    private ExportProductPelroRexDao dao() {
        return ExportDatabase.INSTANCE.exportProductPelroRexDao();
    }

    public void deleteAll() {
        dao().deleteAll();
    }

    public void insertAll(List<EExportProductPelroRex> list) {
        dao().insertAll(list);
    }

    public List<EExportProductPelroRex> loadAllPage(int page, int size) {
        // Turns a 1-based page into a limit and an offset. Page 3 with size 20 gives offset 40,
        // and page 1 gives offset 0. Page must be at least 1 to keep the offset non-negative.
        return dao().queryPage(size, (page - 1) * size);
    }
}
