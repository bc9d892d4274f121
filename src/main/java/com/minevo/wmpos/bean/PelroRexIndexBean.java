package com.minevo.wmpos.bean;

/**
 * One hit of the learned-sample index search: the sample's row id (negative for an empty slot),
 * its product id and its similarity to the query, in 0..1, higher is closer.
 */
public class PelroRexIndexBean {

    private int index;
    private String productId;
    private float score2;

    public PelroRexIndexBean(int index, String productId, float score2) {
        this.index = index;
        this.productId = productId;
        this.score2 = score2;
    }

    public int getIndex() {
        return index;
    }

    public String getProductId() {
        return productId;
    }

    public float getScore2() {
        return score2;
    }
}
