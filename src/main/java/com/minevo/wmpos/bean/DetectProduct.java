package com.minevo.wmpos.bean;

/**
 * One recommended product of a detection and its similarity. Stored as JSON (productId, score2)
 * in the detection record, which setFeedBack reads back.
 */
public class DetectProduct {

    private String productId;
    private float score2;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public float getScore2() {
        return score2;
    }

    public void setScore2(float score2) {
        this.score2 = score2;
    }
}
