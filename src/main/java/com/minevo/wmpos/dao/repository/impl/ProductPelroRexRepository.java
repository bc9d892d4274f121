/*
 * Singleton over the Room DAO for self-learned feature rows. Samples are written singly, in bulk
 * or with their new row id. Removal can take two steps: updateProductFeatureByProductId flags a
 * product's rows, and deleteAllState later purges the flagged rows. deleteAllByList and deleteAll
 * remove rows at once. The paged reads and since-startTime queries serve the LAN sync.
 */
package com.minevo.wmpos.dao.repository.impl;

import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.entity.ProductInventoryStatus;

import java.util.List;

import app.dao.ProductPelroRexDao;

/**
 * 自学习数据，页码从 1 开始
 */
public class ProductPelroRexRepository {
    private static volatile ProductPelroRexRepository instance;

    public static ProductPelroRexRepository getInstance() {
        if (instance == null) {
            synchronized (ProductPelroRexRepository.class) {
                if (instance == null) {
                    instance = new ProductPelroRexRepository();
                }
            }
        }
        return instance;
    }

    public ProductPelroRexDao getProductPelroRexDao() {
        return AppDatabase.getDatabase().productPelroRexDao();
    }

    public int count() {
        return getProductPelroRexDao().getCount();
    }

    /**
     * Calls the same DAO count as count(), so the two methods always return the same number.
     */
    public int allCount() {
        return getProductPelroRexDao().getCount();
    }

    public void save(PProductPelroRex pelroRex) {
        getProductPelroRexDao().insertProduct(pelroRex);
    }

    public void saveAll(List<PProductPelroRex> list) {
        getProductPelroRexDao().insertAll(list);
    }

    public long addProductPelroRexWithRowId(PProductPelroRex pelroRex) {
        // Returns the value the DAO insert reports, for callers that need the new row's id.
        return getProductPelroRexDao().insertAndReturnId(pelroRex);
    }

    public List<PProductPelroRex> getAllPage(int page, int size) {
        // The offset is (page - 1) * size, so page 2 with size 100 skips the first 100 rows. Page
        // must be at least 1.
        return getProductPelroRexDao().queryPageAll(size, (page - 1) * size);
    }

    public List<PProductPelroRex> queryPage(int page, int size) {
        return getProductPelroRexDao().queryPage(size, (page - 1) * size);
    }

    public List<PProductPelroRex> queryAllByProductId(String productId) {
        return getProductPelroRexDao().queryAllByProductId(productId);
    }

    public List<ProductInventoryStatus> queryAllLearnedProducts() {
        return getProductPelroRexDao().queryAllLearnedProducts();
    }

    public List<String> queryAllProducts() {
        return getProductPelroRexDao().queryAllProducts();
    }

    /**
     * @param removeShelves true 下架；shelvesStatus 为 true 表示在架
     */
    public void updateProductShelvesStatus(String productId, boolean removeShelves) {
        // Inverts the flag because the caller says whether to remove the product, while the stored
        // column says whether it is on shelf. removeShelves true stores false.
        getProductPelroRexDao().updateProductShelvesStatus(productId, !removeShelves);
    }

    /**
     * 标记该商品的学习数据为待删除，重建索引时（deleteAllState）删除
     */
    public void updateProductFeatureByProductId(String productId) {
        getProductPelroRexDao().updateDeleteStateByProductId(productId, true);
    }

    /**
     * 删除标记为删除或特征为空的数据
     */
    public void deleteAllState() {
        getProductPelroRexDao().deleteInvalid(true);
    }

    public void deleteAllByList(List<PProductPelroRex> list) {
        getProductPelroRexDao().deleteList(list);
    }

    public void deleteAll() {
        getProductPelroRexDao().deleteAllRecords();
    }

    /**
     * 局域网同步：startTime 之后学习的、对方秤还没有向量记录的上架数据个数
     */
    public int allCountWithTimestamp(long startTime) {
        return getProductPelroRexDao().countPendingSince(false, true, startTime);
    }

    public List<PProductPelroRex> getAllPageWithTimestamp(int page, int size, long startTime) {
        // Uses the same filter as allCountWithTimestamp with 1-based paging, so page 1 with size
        // 50 reads from offset 0 and page 2 from offset 50.
        return getProductPelroRexDao().queryPendingPage(false, true, startTime, size, (page - 1) * size);
    }
}
