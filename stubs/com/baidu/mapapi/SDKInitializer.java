/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (not served): remembers the
 * application context and the coordinate type chosen by the app. The stand-in map works in BD09LL
 * throughout.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
