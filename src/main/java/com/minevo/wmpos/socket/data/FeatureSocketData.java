package com.minevo.wmpos.socket.data;

/**
 * One learned sample in a TCP sync batch: the feature (comma-separated floats) and its PLU.
 */
public class FeatureSocketData {

    private String feature;
    private String plu;

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getPlu() {
        return plu;
    }

    public void setPlu(String plu) {
        this.plu = plu;
    }
}
