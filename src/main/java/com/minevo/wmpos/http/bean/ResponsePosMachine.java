package com.minevo.wmpos.http.bean;

/**
 * The bound device as the bind call returns it, with the addresses of its key files.
 */
public class ResponsePosMachine {
    private String id;
    private String storeId;
    private String code;
    private String privateKeyUrl;
    private String wmKeyUrl;

    public String getId() {
        return id;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getCode() {
        return code;
    }

    public String getPrivateKeyUrl() {
        return privateKeyUrl;
    }

    public String getWmKeyUrl() {
        return wmKeyUrl;
    }
}
