package com.chuanglan.cllc.listener;

/**
 * Result of CLLCSDKManager.init: code 1000 means the SDK may be used; any other code comes with
 * the reason.
 */
public interface InitStateListener {

    void getInitStatus(int code, String message);
}
