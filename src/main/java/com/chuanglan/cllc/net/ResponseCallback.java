package com.chuanglan.cllc.net;

/**
 * Callback of the SDK's own requests; the same outcomes as HttpCallback.
 */
public interface ResponseCallback extends HttpCallback {
}
