package com.minevo.wmpos.http.bean;

import com.minevo.wmaidl.http.bean.BaseResponse;

/**
 * The response envelope under the name the legacy client uses.
 */
public class ResponseEntity<T> extends BaseResponse<T> {
}
