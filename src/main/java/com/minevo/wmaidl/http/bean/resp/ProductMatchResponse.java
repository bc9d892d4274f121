/*
 * Wraps a list of ProductMatch entries, the same element type that ProductMatchRequest carries;
 * the list is null until set.
 */
package com.minevo.wmaidl.http.bean.resp;

import com.minevo.wmpos.bean.ProductMatch;

import java.util.List;

public class ProductMatchResponse {
    private List<ProductMatch> productList;

    public List<ProductMatch> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductMatch> productList) {
        this.productList = productList;
    }
}
