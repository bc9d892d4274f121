/*
 * Pairs a String code with a Float accuracy; the constructor sets both, and either can be replaced
 * later through its setter.
 */
package com.minevo.wmaidl.http.bean.request;

public class IdentifyCode {
    private String code;
    /**
     * A boxed Float, so null can be stored here.
     */
    private Float accuracy;

    public IdentifyCode(String code, Float accuracy) {
        this.code = code;
        this.accuracy = accuracy;
    }

    public Float getAccuracy() {
        return accuracy;
    }

    public String getCode() {
        return code;
    }

    public void setAccuracy(Float accuracy) {
        this.accuracy = accuracy;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
