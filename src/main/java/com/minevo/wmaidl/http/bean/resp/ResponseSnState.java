/*
 * Pairs an int code with state text; as a primitive, an unset code reads 0 rather than null.
 */
package com.minevo.wmaidl.http.bean.resp;

/**
 * sn状态类
 */
public class ResponseSnState {
    private int code;
    private String stateInfo;

    public int getCode() {
        return code;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }

}
