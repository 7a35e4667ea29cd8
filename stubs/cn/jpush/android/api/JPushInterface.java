/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (not served by Maven). It keeps
 * what the app hands it: the debug switch, the context the SDK was started with, and the alias
 * bound to this device with its sequence number. An alias set before init is not bound, as the
 * real SDK refuses calls made before it is started.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    private static boolean debugMode;
    private static Context appContext;
    private static String alias;
    private static int aliasSequence;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if (debugMode) {
            Log.d(TAG, "init: " + appContext.getPackageName());
        }
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        if (appContext == null) {
            Log.e(TAG, "setAlias before init, sequence " + sequence);
            return;
        }
        alias = newAlias;
        aliasSequence = sequence;
        if (debugMode) {
            Log.d(TAG, "setAlias: " + newAlias + ", sequence " + sequence);
        }
    }

    /** The alias last bound, or null when none was. */
    public static String getAlias() {
        return alias;
    }

    public static int getAliasSequence() {
        return aliasSequence;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /** True once init has been given a context. */
    public static boolean isInited() {
        return appContext != null;
    }
}
