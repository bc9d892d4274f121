/*
 * Carries the four String values for one vector insert: a pos id, a product id, a store id and the
 * vector itself. No encoding or check is applied to any of them.
 */
package com.minevo.wmaidl.http.bean.request;

public class ProductPosVectorInsertDTO {
    private String posId;
    private String productId;
    private String storeId;
    private String vector;

    public String getPosId() {
        return posId;
    }

    public String getProductId() {
        return productId;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getVector() {
        return vector;
    }

    /**
     * Each setter returns this, so an instance can be built in one chain, e.g. new
     * ProductPosVectorInsertDTO().setPosId(p).setProductId(q).setStoreId(s).setVector(v).
     */
    public ProductPosVectorInsertDTO setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public ProductPosVectorInsertDTO setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public ProductPosVectorInsertDTO setStoreId(String storeId) {
        this.storeId = storeId;
        return this;
    }

    public ProductPosVectorInsertDTO setVector(String vector) {
        this.vector = vector;
        return this;
    }
}
