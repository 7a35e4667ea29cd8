package com.chuanglan.cllc.modle;

/**
 * One photo taken during a liveness run.
 */
public class CLLCImageResult {

    public byte[] image;
    public int length;
}
