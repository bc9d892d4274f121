/*
 * Result row, not a Room entity, that ProductPelroRexRepository.queryAllLearnedProducts returns.
 * It pairs a learned product id with its on-shelf flag.
 */
package com.minevo.wmpos.dao.entity;

/**
 * 已学习商品及其上架状态
 */
public class ProductInventoryStatus {
    private String productId;
    private boolean shelvesStatus;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean isShelvesStatus() {
        return shelvesStatus;
    }

    public void setShelvesStatus(boolean shelvesStatus) {
        this.shelvesStatus = shelvesStatus;
    }
}
