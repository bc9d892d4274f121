/*
 * A row of the export database holding a product id and its pelroRex text. Room maps it to the
 * EExportProductPelroRex table with the same three columns.
 */
package com.minevo.wmpos.dao.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 导出数据库中的自学习特征
 */
@Entity
public class EExportProductPelroRex {
    /**
     * An id of 0 counts as unset, so on insert Room lets SQLite assign the next value.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String productId;
    private String pelroRex;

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

    public String getPelroRex() {
        return pelroRex;
    }

    public void setPelroRex(String pelroRex) {
        this.pelroRex = pelroRex;
    }
}
