/*
 * Holds a customer code together with a status.
 */
package com.minevo.wmaidl.http.bean.request;

import java.io.Serializable;

public class VectorPreCreatePageFilter implements Serializable {
    private String status;

    private String customerCode;

    public VectorPreCreatePageFilter(String customerCode) {
        this.customerCode = customerCode;
        // The only constructor always sets status to "SUCCESS"; callers cannot choose it.
        this.status = "SUCCESS";
    }

}
