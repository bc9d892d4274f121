/*
 * Room entity that links a product id to a model code. ProductModelRepository loads all of these
 * rows and deletes them by productId.
 */
package com.minevo.wmpos.dao.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 商品与模型的对应关系
 */
@Entity
public class PProductModel {
    /**
     * Left at 0 before insert so that Room assigns the next generated key.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String productId;
    private String modelCode;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }
}
