/*
 * Room entity holding the feature produced by one recognition, keyed by sessionId so that learning
 * can fetch it later. ProductPelroRexTempRepository inserts, looks up and deletes these rows, and
 * the sessionId index spares that lookup a table scan.
 */
package com.minevo.wmpos.dao.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * 一次识别的特征值，学习时按 sessionId 取出
 */
@Entity(indices = {@Index("sessionId")})
public class PProductPelroRexTemp {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String sessionId;
    private long startTime;
    private String pelroRex;
    private String modelCode;
    // Boxed Float, so the score column can be null when no model score was set.
    private Float modelScore;

    /**
     * 每次返回一个新的对象
     */
    public static PProductPelroRexTemp getInstance() {
        // Hands out a blank row with id 0, which Room replaces with a generated key on insert.
        return new PProductPelroRexTemp();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getPelroRex() {
        return pelroRex;
    }

    public void setPelroRex(String pelroRex) {
        this.pelroRex = pelroRex;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public Float getModelScore() {
        return modelScore;
    }

    public void setModelScore(Float modelScore) {
        this.modelScore = modelScore;
    }
}
