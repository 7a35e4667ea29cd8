package com.example.zgwuliupingtai.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept across screens (the last goods inputs, the car length, the order being paid).
 * A value never stored reads as "".
 */
public class SpUtil {
    private static SpUtil instance;
    private final SharedPreferences sp;
    private final Context app;

    private SpUtil(Context context) {
        app = context.getApplicationContext();
        sp = app.getSharedPreferences("sp_util", Context.MODE_PRIVATE);
    }

    public static synchronized SpUtil getInstance(Context context) {
        // Kept per application context, so a new process (or test application) gets its own.
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new SpUtil(context);
        }
        return instance;
    }

    public void setStringValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getStringValue(String key) {
        return sp.getString(key, "");
    }
}
