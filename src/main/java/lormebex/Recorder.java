/*
 * Keeps one process-wide Recorder that holds the first Context it is given in a static field, and
 * passes the debug switch on to the static flag in RecorderConfig.
 */
package lormebex;

import lormebex.image.RecorderConfig;

import android.annotation.SuppressLint;
import android.content.Context;

public class Recorder {

    public static String version = "5.2.0";

    // 一定要以Application的Context初始化，避免造成内存泄露
    @SuppressLint("StaticFieldLeak")
    private static volatile Recorder instance = null;

    private Recorder(Context context) {
        appContext = context;
    }

    /**
     * Double-checked locking on the volatile field means only the first call's context is stored;
     * contexts passed on later calls are ignored.
     */
    public static Recorder getInstance(Context context) {
        if (instance == null) {
            synchronized (Recorder.class) {
                if (instance == null) {
                    instance = new Recorder(context);
                }
            }
        }
        return instance;
    }

    public static Context appContext;

    public void setDebugEnabled(boolean debugEnabled) {
        RecorderConfig.debugEnabled = debugEnabled;
    }

}
