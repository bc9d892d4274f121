package com.minevo.wmpos.socket.data;

import java.util.List;

/**
 * One batch of a TCP sync: how many samples the whole sync sends, how many were sent up to and
 * with this batch, the newest sample time so far and the batch's samples.
 */
public class TcpLearningDataMessage {

    private int totalCount;
    private int recordCount;
    private String timestamp;
    private List<FeatureSocketData> featureList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<FeatureSocketData> getFeatureList() {
        return featureList;
    }

    public void setFeatureList(List<FeatureSocketData> featureList) {
        this.featureList = featureList;
    }
}
