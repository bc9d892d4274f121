/*
 * Room entity with one row for each product id that ProductVectorRecordRepository.batchInsert
 * takes from the other scale's comma-separated list. The productId index serves lookups by
 * product.
 */
package com.minevo.wmpos.dao.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * 局域网同步时对方秤已有向量的商品
 */
@Entity(indices = {@Index("productId")})
public class PProductVectorRecord {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String productId;
    // batchInsert sets only productId, so modelCode stays null and num stays 0 in those rows.
    private String modelCode;
    private int num;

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

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
