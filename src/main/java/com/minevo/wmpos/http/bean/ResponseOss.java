package com.minevo.wmpos.http.bean;

/**
 * Where an uploaded file can be fetched.
 */
public class ResponseOss {
    private String url;

    public String getUrl() {
        return url;
    }
}
