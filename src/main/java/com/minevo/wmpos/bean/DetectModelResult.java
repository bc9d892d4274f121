package com.minevo.wmpos.bean;

import java.util.UUID;

/**
 * What the engine gives for one image: the feature vector (selfLearns) and the same vector as
 * text ("f1,f2,..."), under a new session id. An image the engine gives no vector for carries
 * error code 3005 (no usable image).
 */
public class DetectModelResult {

    private int errorCode;
    private final String sessionId = UUID.randomUUID().toString().replaceAll("-", "");
    private final float[] selfLearns;
    private final String pelroRex;

    public DetectModelResult(float[] selfLearns) {
        this(selfLearns, join(selfLearns));
    }

    public DetectModelResult(float[] selfLearns, String pelroRex) {
        this.selfLearns = selfLearns;
        this.pelroRex = pelroRex;
        if (pelroRex == null || pelroRex.isEmpty()) {
            errorCode = 3005;
        }
    }

    private static String join(float[] values) {
        if (values == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public float[] getSelfLearns() {
        return selfLearns;
    }

    public String getPelroRex() {
        return pelroRex;
    }
}
