/*
 * One stored vector as returned: its own id, a creation time, the pos and product it belongs to,
 * and the vector, all as Strings. Unlike ProductPosVectorInsertDTO, it has no storeId, and its
 * setters return void, so they cannot be chained.
 */
package com.minevo.wmaidl.http.bean.resp;

public class ProductPosVectorDTO {
    private String createTime;

    private String id;

    private String posId;

    private String productId;

    private String vector;

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getPosId() {
        return posId;
    }

    public String getProductId() {
        return productId;
    }

    public String getVector() {
        return vector;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setVector(String vector) {
        this.vector = vector;
    }
}
