package com.minevo.wmpos.socket.data;

/**
 * A learned sample sent to the other scales on the LAN (UDP broadcast or multicast "data@"):
 * type 3 (tray on) or 6 (tray removed), the product code, the feature as comma-separated
 * floats and the sender's sync mode.
 */
public class SocketBean {

    private int type;
    private String productCode;
    private String feature;
    private int syncMode;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public int getSyncMode() {
        return syncMode;
    }

    public void setSyncMode(int syncMode) {
        this.syncMode = syncMode;
    }
}
