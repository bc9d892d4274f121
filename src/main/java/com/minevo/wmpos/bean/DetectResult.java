/*
 * Carries one detection's outcome across the AIDL binder as a Parcelable. The service fills it
 * through the setters, writeToParcel flattens the five fields, and CREATOR rebuilds it on the
 * other side through the Parcel constructor. Both directions list the fields in the same sequence,
 * and they have to keep doing so for the values to line up.
 */
package com.minevo.wmpos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The result of one detection as the AIDL service returns it: an error code (0 when detection
 * ran), the session id the cashier's choice is fed back under, the recommended product ids (at
 * most 6) and their scores in the same order.
 */
public class DetectResult implements Parcelable {

    private int errorCode;
    private String sessionId;
    private long startTime;
    private List<String> productIds;
    private float[] scores;

    public DetectResult() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: int, string, long, string
     * list, float array. Changing one method without the other shifts every later field onto the
     * wrong value.
     */
    protected DetectResult(Parcel in) {
        errorCode = in.readInt();
        sessionId = in.readString();
        startTime = in.readLong();
        // createStringArrayList and createFloatArray return null when a null list or array was
        // written, so productIds and scores can come back null.
        productIds = in.createStringArrayList();
        scores = in.createFloatArray();
    }

    /**
     * The static CREATOR field is required by the Parcelable contract; the binder uses it to
     * rebuild single instances and arrays.
     */
    public static final Creator<DetectResult> CREATOR = new Creator<DetectResult>() {
        @Override
        public DetectResult createFromParcel(Parcel in) {
            return new DetectResult(in);
        }

        @Override
        public DetectResult[] newArray(int size) {
            return new DetectResult[size];
        }
    };

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }

    public float[] getScores() {
        return scores;
    }

    public void setScores(float[] scores) {
        this.scores = scores;
    }

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(sessionId);
        dest.writeLong(startTime);
        dest.writeStringList(productIds);
        dest.writeFloatArray(scores);
    }
}
