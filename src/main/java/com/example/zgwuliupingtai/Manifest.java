/*
 * Declares the app's custom message permission name as a string constant.
 */
package com.example.zgwuliupingtai;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.example.zgwuliupingtai.permission.JPUSH_MESSAGE";
    }
}
