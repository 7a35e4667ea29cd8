package com.chuanglan.cllc.util;

import android.util.Base64;

/**
 * Standard Base64 on one line, as the licence request sends appId and appKey.
 */
public class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
