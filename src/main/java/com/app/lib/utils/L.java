/*
 * Writes info, debug and error messages to the Android log, all under one shared fixed tag.
 */
package com.app.lib.utils;

import android.util.Log;

public class L {


    public static void i(String msg) {
        Log.i("com.app.lib", msg);
    }

    /**
     * debug log
     */
    public static void d(String msg) {
        Log.d("com.app.lib", msg);
    }

    /**
     * error log
     */
    public static void e(String msg) {
        Log.e("com.app.lib", msg);
    }
}
