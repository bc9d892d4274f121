/*
 * Moves product-model mappings and learned feature rows between the local database and a separate
 * export database file. Export replaces the export tables with the local data. Import reads
 * feature rows from the export file into the local store, optionally after wiping local rows and
 * the engine's in-memory index. Both are static synchronized, so they never run at the same time
 * as each other. addPelroRex stores one feature string both in the database and in the engine,
 * removing the row the engine hands back.
 */
package app.pelrorex;

import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.dao.db.ExportDatabase;
import com.minevo.wmpos.dao.entity.EExportProductModel;
import com.minevo.wmpos.dao.entity.EExportProductPelroRex;
import com.minevo.wmpos.dao.entity.PProductModel;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.repository.impl.ExportProductModelRepository;
import com.minevo.wmpos.dao.repository.impl.ExportProductPelroRexRepository;
import com.minevo.wmpos.dao.repository.impl.ProductModelRepository;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;

import app.common.StringUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import log.Logger;

/**
 * 映射和自学习导入导出处理类
 */
public class PelroRexTransfer {

    /**
     * 导出产品和自学习数据到另外的数据库（离线）
     *
     * @return 0
     */
    public static synchronized int exportAll() {
        // The export database is opened before its path is read. An instance cached by an earlier
        // run is closed first, as its file may since have been deleted or replaced.
        ExportDatabase.getInstance(WmAceKG.getApp()).closeDatabase();
        ExportDatabase.getInstance(WmAceKG.getApp()).open();
        String path = ExportDatabase.getInstance(WmAceKG.getApp()).getPath();
        File file = new File(path);
        long startTime = System.currentTimeMillis();
        //删除上次修改的数据
        ProductPelroRexRepository.getInstance().deleteAllState();
        Logger.debug("删除费时：" + (System.currentTimeMillis() - startTime));

//        ---1、同步产品模型对应关系---//
        //1、从本地加载所有映射表数据
        List<PProductModel> pProductModels = ProductModelRepository.getInstance().loadAll();
        //2、删除外部对应关系数据
        ExportProductModelRepository.getInstance().deleteAll();
        //3、插入映射表数据
        if (pProductModels != null && pProductModels.size() > 0) {
            List<EExportProductModel> exportProductModels = new ArrayList<>();
            for (PProductModel pProductModel : pProductModels) {
                EExportProductModel model = new EExportProductModel();
                model.setProductId(pProductModel.getProductId());
                model.setModelCode(pProductModel.getModelCode());

                exportProductModels.add(model);
            }
            Logger.info(MessageFormat.format("对应关系为{0}", pProductModels.size()));
            //4、插入外部对应关系数据
            ExportProductModelRepository.getInstance().insertAll(exportProductModels);
            pProductModels.clear();
            exportProductModels.clear();
        } else {
            Logger.info("对应关系数据为空");
        }

//        ---2、同步自学习数据---//
        //1、删除外部数据库自学习数据
        ExportProductPelroRexRepository.getInstance().deleteAll();
        // Pages are numbered from 1 with 1000 rows each, and the loop ends at the first null or
        // empty page. For example, 2500 rows take pages 1 to 3 and stop on page 4.
        for (int i = 1; ; i++) {
            //分页加载
            List<PProductPelroRex> pProductSelfLearns = ProductPelroRexRepository.getInstance().getAllPage(i, 1000);
            if (pProductSelfLearns != null && pProductSelfLearns.size() > 0) {
                Logger.info("导出页数：" + i + ",个数：" + pProductSelfLearns.size());
                List<EExportProductPelroRex> exportProductSelfLearns = new ArrayList<>();

                for (PProductPelroRex pPelroRex : pProductSelfLearns) {
                    String productId = pPelroRex.getProductId();

                    EExportProductPelroRex exportProductPelroRex = new EExportProductPelroRex();
                    exportProductPelroRex.setProductId(productId);
                    exportProductPelroRex.setPelroRex(pPelroRex.getPelroRex());

                    exportProductSelfLearns.add(exportProductPelroRex);
                }
                //插入外部数据库自学习数据
                ExportProductPelroRexRepository.getInstance().insertAll(exportProductSelfLearns);
                exportProductSelfLearns.clear();
                pProductSelfLearns.clear();
            } else {
                break;
            }
        }
        Logger.info("自学习数据为空");
        // Export always returns 0; it has no failure code.
        return 0;
    }

    /**
     * 导入离线数据库自学习数据
     *
     * @param isUpdate 是否先清除本地自学习数据和内存向量
     * @return 成功返回0，外部数据库文件不存在返回4001
     */
    public static synchronized int importAll(boolean isUpdate) {
        ExportDatabase.getInstance(WmAceKG.getApp()).closeDatabase();
        ExportDatabase.getInstance(WmAceKG.getApp()).open();
        String path = ExportDatabase.getInstance(WmAceKG.getApp()).getPath();
        File file = new File(path);
        // 4001 is returned before any local data is touched, even when isUpdate is true.
        if (!file.exists()) {
            return 4001;
        }

        // With isUpdate, the local rows and the engine index are both cleared, so imported rows
        // replace them. Without it, imported rows are added to the existing ones.
        if (isUpdate) {
            //1、删除本地自学习数据
            ProductPelroRexRepository.getInstance().deleteAll();

            //2、清除内存向量
            WmAceKGEngine.getInstance().clearIndex();
        }

//        ---导入自学习数据---//
        //循环加载数据
        for (int i = 1; ; i++) {
            //分页查询外部数据库自学习数据
            List<EExportProductPelroRex> selfLearns = ExportProductPelroRexRepository.getInstance().loadAllPage(i, 1000);
            if (selfLearns != null && selfLearns.size() > 0) {
                Logger.info("导入页数：" + i + ",个数：" + selfLearns.size());
                List<PProductPelroRex> productSelfLearns = new ArrayList<>();
                for (EExportProductPelroRex pelroRex : selfLearns) {
                    //商品id
                    String productId = pelroRex.getProductId();
                    //自学习数据
                    PProductPelroRex productPelroRex = new PProductPelroRex();
                    productPelroRex.setProductId(productId);
                    // Each imported row is marked on shelf and not deleted, with the import time
                    // as its start time.
                    productPelroRex.setShelvesStatus(true);
                    productPelroRex.setPelroRex(pelroRex.getPelroRex());
                    productPelroRex.setDeleteState(false);
                    productPelroRex.setStartTime(System.currentTimeMillis());
                    productSelfLearns.add(productPelroRex);
                }
                //保存自学习数据
                ProductPelroRexRepository.getInstance().saveAll(productSelfLearns);
                productSelfLearns.clear();
                selfLearns.clear();
            } else {
                break;
            }
        }

        Logger.info("外部数据库自学习数据为空");

        // deleteAllState and updateLearningData run once per import, only after all pages are
        // saved.
        ProductPelroRexRepository.getInstance().deleteAllState();
        //更新特征自学习集合数
        WmAceKG.updateLearningData();
        return 0;
    }

    /**
     * 添加产品向量
     *
     * @param productId 产品id
     * @param feature   特征字符串
     * @return 成功返回0，失败返回-1
     */
    public static int addPelroRex(String productId, String feature) {
        try {
            //解析成浮点数
            float[] features = StringUtils.parseFloats(feature);
            //1、构建自学习数据
            PProductPelroRex pelroRex = new PProductPelroRex(productId, feature);
            //2、保存数据库并返回自学习数据库id
            long pelroRexId = ProductPelroRexRepository.getInstance().addProductPelroRexWithRowId(pelroRex);
            //3、添加到内存
            int delId = WmAceKGEngine.getInstance().addFeature(features, productId, pelroRexId);
            if (delId != -1) {
                ProductPelroRexRepository.getInstance().getProductPelroRexDao().deleteById(delId);
                Logger.debug("删除了" + delId);
            }
        } catch (Exception e) {
            // Any exception, whether from parsing, the database or the engine, yields -1 after the
            // message is printed.
            WmAceKG.getPrint().d(e.getMessage());
            return -1;
        }
        return 0;
    }
}
