/*
 * Holds four String values: a code, a mac, a pos id and an sn code. Each has a plain getter and
 * setter, and each stays null until set.
 */
package com.minevo.wmaidl.http.bean.resp;

public class ResponsePosRegisterInfo {

    private String code;
    private String mac;
    private String posId;
    private String snCode;

    public String getCode() {
        return code;
    }

    public String getMac() {
        return mac;
    }

    public String getPosId() {
        return posId;
    }

    public String getSnCode() {
        return snCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }
}
