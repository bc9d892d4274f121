package com.minevo.wmaidl.http.bean.request;

import java.util.List;

/**
 * The ids of the remote commands this device has received.
 */
public class ReplyCommandList {
    private List<Long> commandIds;


    public void setCommandIds(List<Long> commandIds) {
        this.commandIds = commandIds;
    }
}
