/*
 * Callback that receives a reply, a success flag and the caller's request tag.
 */
package com.example.zgwuliupingtai.http;

public interface HttpRxListener<T> {
    void httpResponse(T res, boolean isSuccess, int what);
}
