/*
 * Carries three key links, an expiry time and a MAC address as plain Strings. Nothing here fetches
 * the links or checks their contents.
 */
package com.minevo.wmaidl.http.bean.resp;

/**
 * 体验版本证书响应类
 */
public class ResponseProbation {

    private String privateKeyUrl;
    private String publicKeyUrl;
    private String wmKeyUrl;
    /**
     * Kept as a String, so comparing it with the current time means the caller must parse it in
     * whatever format the sender uses.
     */
    private String expireTime;
    private String macAddress;

    public String getExpireTime() {
        return expireTime;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getPrivateKeyUrl() {
        return privateKeyUrl;
    }

    public String getPublicKeyUrl() {
        return publicKeyUrl;
    }

    public String getWmKeyUrl() {
        return wmKeyUrl;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setPrivateKeyUrl(String privateKeyUrl) {
        this.privateKeyUrl = privateKeyUrl;
    }

    public void setPublicKeyUrl(String publicKeyUrl) {
        this.publicKeyUrl = publicKeyUrl;
    }

    public void setWmKeyUrl(String wmKeyUrl) {
        this.wmKeyUrl = wmKeyUrl;
    }


}
