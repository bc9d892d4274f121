/*
 * A mutable, Serializable record of one identification result. It carries a score, a rank, product
 * and session identifiers, a pos number, a weigh image link, a start time and an optional nested
 * IdentifyCode. No field has a default, so each reads null until its setter is called. The class
 * has no logic of its own.
 */
package com.minevo.wmaidl.http.bean.request;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProductIdentifyRecord implements Serializable {

    private Float featureValue;

    /**
     * Stored as BigDecimal, while IdentifyCode keeps its accuracy as a Float, so moving a score
     * between the two needs an explicit conversion such as BigDecimal.valueOf.
     */
    private BigDecimal accuracy;

    /**
     * Boxed Integer, so reading an unset rank into an int throws NullPointerException.
     */
    private Integer topNo;

    private String aiType;

    private String productCode;

    private String code;

    private String productName;

    private String sessionId;

    private String posNo;

    private String weighImageUrl;

    /**
     * Kept by reference, so later changes made through the passed IdentifyCode also show here.
     */
    private IdentifyCode identifyCode;

    /**
     * Plain String; no date format is parsed or checked here.
     */
    private String weightingStartTime;


    public BigDecimal getAccuracy() {
        return accuracy;
    }

    public String getAiType() {
        return aiType;
    }

    public String getCode() {
        return code;
    }

    public Float getFeatureValue() {
        return featureValue;
    }

    public IdentifyCode getIdentifyCode() {
        return identifyCode;
    }

    public String getPosNo() {
        return posNo;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Integer getTopNo() {
        return topNo;
    }

    public String getWeighImageUrl() {
        return weighImageUrl;
    }

    public String getWeightingStartTime() {
        return weightingStartTime;
    }

    public void setAccuracy(BigDecimal accuracy) {
        this.accuracy = accuracy;
    }

    public void setAiType(String aiType) {
        this.aiType = aiType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFeatureValue(Float featureValue) {
        this.featureValue = featureValue;
    }

    public void setIdentifyCode(IdentifyCode identifyCode) {
        this.identifyCode = identifyCode;
    }

    public void setPosNo(String posNo) {
        this.posNo = posNo;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTopNo(Integer topNo) {
        this.topNo = topNo;
    }

    public void setWeighImageUrl(String weighImageUrl) {
        this.weighImageUrl = weighImageUrl;
    }

    public void setWeightingStartTime(String weightingStartTime) {
        this.weightingStartTime = weightingStartTime;
    }
}
