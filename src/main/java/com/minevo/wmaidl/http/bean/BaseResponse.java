package com.minevo.wmaidl.http.bean;

import app.json.ResultCodes;

/**
 * The server's response envelope: {"code": int, "message": string, "data": T}.
 */
public class BaseResponse<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccessful() {
        return code == ResultCodes.SUCCESS;
    }
}
