package com.minevo.wmpos.http;

public interface OnBindPosListener {
    /**
     * Bound, but the server handed out no key file.
     */
    void bindLoading();

    void bindSuccess();

    void bindFail(int code, String msg);
}
