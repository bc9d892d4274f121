/*
 * Callback pair for an unbind request: success carries no data, and failure carries a numeric code
 * and a message.
 */
package com.minevo.wmpos.http;

public interface OnUnBindPosListener {
    void unBindSuccess();

    void unBindFail(int code, String msg);
}
