/*
 * Room entity for one self-learned feature sample of a product, with a soft-delete flag and an
 * on-shelf flag. ProductPelroRexRepository pages, counts, flags and purges these rows, and its
 * since-startTime queries read the samples learned after a cut-off time.
 */
package com.minevo.wmpos.dao.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * 商品自学习特征
 */
@Entity(indices = {@Index("productId")})
public class PProductPelroRex {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String productId;
    //特征值，逗号分隔的浮点数
    private String pelroRex;
    private boolean deleteState;
    //上架状态
    private boolean shelvesStatus;
    @ColumnInfo(defaultValue = "0")
    private long startTime;

    // Room uses this when reading rows. Unlike the convenience constructors, it leaves
    // shelvesStatus false and startTime 0.
    public PProductPelroRex() {
    }

    @Ignore
    public PProductPelroRex(String productId, String pelroRex) {
        // Stamps startTime with the current wall clock in milliseconds, which the since-startTime
        // queries compare against.
        this(productId, pelroRex, System.currentTimeMillis());
    }

    @Ignore
    public PProductPelroRex(String productId, String pelroRex, long startTime) {
        this.productId = productId;
        this.pelroRex = pelroRex;
        // New samples start undeleted and on shelf.
        this.deleteState = false;
        this.shelvesStatus = true;
        this.startTime = startTime;
    }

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

    public boolean isDeleteState() {
        return deleteState;
    }

    public void setDeleteState(boolean deleteState) {
        this.deleteState = deleteState;
    }

    public boolean isShelvesStatus() {
        return shelvesStatus;
    }

    public void setShelvesStatus(boolean shelvesStatus) {
        this.shelvesStatus = shelvesStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
