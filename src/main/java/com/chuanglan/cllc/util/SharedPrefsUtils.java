/*
 * Stores and reads typed values in the private "sp_ocr" preferences file. putValue and getValue
 * choose the typed setter or getter from the runtime type of the value or default. Writes go
 * through EditorCompat, which prefers the asynchronous apply() and falls back to commit().
 * saveInitTime records SystemClock uptime, and isInitValid compares the current uptime with it
 * against a 30-minute window.
 */
package com.chuanglan.cllc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPrefsUtils {
    public static final String PREF_NAME = "sp_ocr";
    public static final String KEY_INIT_STATE = "init_state";
    public static final String KEY_INIT_TIME = "init_time";

    /**
     * Types other than String, Integer, Boolean, Float and Long are stored as their toString()
     * text. A null value throws inside the try and is only logged, so nothing is written.
     */
    public static void putValue(Context context, String key, Object value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, ((Integer) value).intValue());
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Float) {
                editor.putFloat(key, ((Float) value).floatValue());
            } else if (value instanceof Long) {
                editor.putLong(key, ((Long) value).longValue());
            } else {
                editor.putString(key, value.toString());
            }

            EditorCompat.applyEditor(editor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveInitTime(Context context) {
        // The long autoboxes to Long, so putValue stores it with putLong, which getLong2 reads
        // back.
        putValue(context, KEY_INIT_TIME, SystemClock.uptimeMillis());
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. Unlike getValue, this method does not catch exceptions, such
     * as when the key holds a non-long value.
     */
    public static long getLong2(Context context, String key, long defaultObject) {
        return context.getSharedPreferences(PREF_NAME, 0).getLong(key, defaultObject);
    }

    public static boolean getBoolean2(Context context, String key, boolean defaultObject) {
        return context.getSharedPreferences(PREF_NAME, 0).getBoolean(key, defaultObject);
    }

    // Valid while less than 30 minutes of uptime have passed since the saved init time
    public static boolean isInitValid(Context context) {
        // -1 marks "never saved", so the state is invalid until saveInitTime has run.
        long lastSaveTime = getLong2(context, KEY_INIT_TIME, -1L);
        if (lastSaveTime == -1L) {
            return false;
        } else {
            long currentTime = SystemClock.uptimeMillis();
            long deta = currentTime - lastSaveTime;
            // Uptime does not advance in deep sleep, so only awake time counts. For example, saved
            // at 1,000,000 and checked at 2,900,000 gives 1,900,000 > 1,800,000, which is invalid.
            // A gap of exactly 1,800,000 is still valid.
            return deta > 1800000L ? false : true;
        }
    }

    /**
     * The default's type decides the getter. A stored value of another type causes an exception
     * that is caught and returns null. A null default, or one of an unsupported type, also returns
     * null.
     */
    public static Object getValue(Context context, String key, Object defaultObject) {
        try {
            SharedPreferences sp = context.getSharedPreferences(PREF_NAME, 0);
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return Integer.valueOf(sp.getInt(key, ((Integer) defaultObject).intValue()));
            } else if (defaultObject instanceof Boolean) {
                return Boolean.valueOf(sp.getBoolean(key, ((Boolean) defaultObject).booleanValue()));
            } else if (defaultObject instanceof Float) {
                return Float.valueOf(sp.getFloat(key, ((Float) defaultObject).floatValue()));
            } else {
                return defaultObject instanceof Long ? Long.valueOf(sp.getLong(key, ((Long) defaultObject).longValue())) : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Uses Editor.apply() through reflection when available, otherwise falls back to commit()
    private static class EditorCompat {
        /**
         * Resolved once when the class initializes. It is null when Editor has no apply method,
         * which sends every write to commit().
         */
        private static final Method APPLY_METHOD = lookupApplyMethod();

        private static Method lookupApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply", new Class[0]);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * If the reflective apply call throws, control falls through to a synchronous commit(), so
         * the edit is still written.
         */
        static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (null != APPLY_METHOD) {
                    APPLY_METHOD.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            editor.commit();
        }
    }
}
