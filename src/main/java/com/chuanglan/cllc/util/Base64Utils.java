package com.chuanglan.cllc.util;

import android.util.Base64;

/**
 * Base64 of image bytes with android.util.Base64 flags (NO_WRAP = 2).
 */
public class Base64Utils {

    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }
}
