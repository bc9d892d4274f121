/*
 * A Serializable command with an id, a parameter string, a status and a type, with both enums
 * nested here.
 */
package com.minevo.wmaidl.http.bean.resp;

import java.io.Serializable;

public class SimplePosCommandDTO implements Serializable {

    private Long id;

    private String parameters;

    private StatusEnum status;

    /**
     * 命令类型
     **/
    private TypeEnum type;

    public Long getId() {
        return id;
    }

    public String getParameters() {
        return parameters;
    }

    public StatusEnum getStatus() {
        return status;
    }

    public TypeEnum getType() {
        return type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public void setStatus(StatusEnum status) {
        this.status = status;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }

    /**
     * The listed order fixes each constant's ordinal, so inserting a new constant shifts the later
     * ordinals.
     */
    public enum StatusEnum implements Serializable {
        CREATE,
        CANCELED,
        PROCESSING,
        FAILED,
        SUCCESS
    }

    public enum TypeEnum implements Serializable {
        /**
         * The only type, so any other name fails Enum.valueOf.
         */
        UPLOAD_LOG
    }


}
