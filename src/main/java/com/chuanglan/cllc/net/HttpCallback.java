package com.chuanglan.cllc.net;

/**
 * Outcome of an HttpRequest, delivered on the main thread: the body of a 200 answer, or why the
 * request failed.
 */
public interface HttpCallback {

    void onSuccess(String data);

    void onFailure(String message);
}
