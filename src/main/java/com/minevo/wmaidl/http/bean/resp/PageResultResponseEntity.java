package com.minevo.wmaidl.http.bean.resp;

import java.util.List;

/**
 * One page of a paged query.
 */
public class PageResultResponseEntity<T> {
    private List<T> records;

    public List<T> getRecords() {
        return records;
    }
}
