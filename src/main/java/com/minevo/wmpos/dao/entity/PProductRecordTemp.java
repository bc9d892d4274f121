/*
 * Room entity for one recognition record. ProductRecordTempRepository.saveRecord writes it, and
 * its queries read it back by sessionId as the whole record or just the image path.
 */
package com.minevo.wmpos.dao.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * 一次识别的记录：图片路径和识别结果（DetectProduct 列表的 JSON）
 */
@Entity(indices = {@Index("sessionId")})
public class PProductRecordTemp {
    // Public field with no accessor, so Room reads and writes it directly. A value of 0 before
    // insert lets Room generate the key.
    @PrimaryKey(autoGenerate = true)
    public long id;
    private String sessionId;
    private long startTime;
    private String imagePath;
    // A text column, so the product list is kept serialized rather than as separate rows.
    private String modelResult;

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

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getModelResult() {
        return modelResult;
    }

    public void setModelResult(String modelResult) {
        this.modelResult = modelResult;
    }
}
