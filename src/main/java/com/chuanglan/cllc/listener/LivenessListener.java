package com.chuanglan.cllc.listener;

import com.chuanglan.cllc.modle.CLLCImageResult;

/**
 * What the app hears from a liveness run, always on the main thread: each detection step, the
 * start and result of verifying the photo, errors, timeouts and interruptions.
 */
public interface LivenessListener {

    void onLivenessDetect(int type, int code, CLLCImageResult[] cllcImageResults);

    void startVerify();

    void onError(int errCode, String msg);

    void verifyResult(int code, String result);

    void detectTimeout();

    void detectInterrupt(int reason);
}
