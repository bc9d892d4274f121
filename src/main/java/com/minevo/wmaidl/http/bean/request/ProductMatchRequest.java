/*
 * Wraps a list of ProductMatch entries for a request; the list is stored by reference and is null
 * until set.
 */
package com.minevo.wmaidl.http.bean.request;

import com.minevo.wmpos.bean.ProductMatch;

import java.util.List;

public class ProductMatchRequest {
    private List<ProductMatch> productList;

    public List<ProductMatch> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductMatch> productList) {
        this.productList = productList;
    }
}
