/*
 * Each test calls a MapUtils navigation method on a plain activity and reads back the intent it
 * started, checking the package, scheme and query parameters. next() pops one intent per call, so
 * every open call must be matched by exactly one next() in the same order. A Baidu point is
 * converted to Gaode coordinates, and openBaiDuNavi is expected to turn those back into the Baidu
 * point. openBaiDuNavi2 is expected to pass its numbers through unchanged.
 */
package com.example.zgwuliupingtai.mappieces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.app.lib.MapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The vendored map navigation utilities: coordinate conversion and the intent for each map app. */
@RunWith(RobolectricTestRunner.class)
public class MapUtilsTest {

    /**
     * JUnit creates a new test instance for each method, so each test starts with a fresh activity
     * and an empty queue of started intents.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Uri next(String pkg) {
        // This is null when nothing was started, and the next line then fails with a
        // NullPointerException.
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(pkg, i.getPackage());
        return i.getData();
    }

    @Test
    public void baiduNaviTakesGaodeCoordinatesBackToBaidu() {
        double bdLat = 39.915149, bdLon = 116.467146;
        // The expected values show the order: 116.4606 (longitude) first, then 39.9089 (latitude).
        double[] gd = MapUtils.bdToGaoDe(bdLat, bdLon);   // {经度, 纬度}
        assertEquals(116.4606, gd[0], 1e-3);
        assertEquals(39.9089, gd[1], 1e-3);

        // Latitude gd[1] is passed before longitude gd[0], which reverses the array's order.
        MapUtils.openBaiDuNavi(activity, gd[1], gd[0], "起点", gd[1], gd[0], "国贸大厦");
        Uri uri = next(MapUtils.PN_BAIDU_MAP);
        for (String end : new String[]{"origin", "destination"}) {
            // A value shaped like "latlng:lat,lon|name:..." is cut at the bar, stripped of its
            // prefix and split into latitude and longitude.
            String[] latLng = uri.getQueryParameter(end).split("\\|")[0].substring("latlng:".length()).split(",");
            assertEquals(end, bdLat, Double.parseDouble(latLng[0]), 2e-5);
            assertEquals(end, bdLon, Double.parseDouble(latLng[1]), 2e-5);
        }
        assertEquals("latlng:39.9,116.4|name:终点",
                openRaw(0, 0, 39.9, 116.4).getQueryParameter("destination"));
    }

    private Uri openRaw(double sLat, double sLon, double dLat, double dLon) {
        MapUtils.openBaiDuNavi2(activity, sLat, sLon, "起点", dLat, dLon, "终点");
        return next(MapUtils.PN_BAIDU_MAP);
    }

    @Test
    public void eachMapAppGetsItsRouteIntent() {
        MapUtils.openGaoDeNavi(activity, 39.9, 116.4, "起点", 31.2, 121.5, "终点");
        Uri gd = next(MapUtils.PN_GAODE_MAP);
        assertEquals("amapuri", gd.getScheme());
        assertEquals("39.9", gd.getQueryParameter("slat"));
        assertEquals("116.4", gd.getQueryParameter("slon"));
        assertEquals("31.2", gd.getQueryParameter("dlat"));
        assertEquals("121.5", gd.getQueryParameter("dlon"));
        assertEquals("终点", gd.getQueryParameter("dname"));

        // a start latitude of 0 leaves the start out
        MapUtils.openTencentMap(activity, 0, 0, "起点", 31.2, 121.5, "终点");
        Uri qq = next(MapUtils.PN_TENCENT_MAP);
        assertEquals("qqmap", qq.getScheme());
        assertNull(qq.getQueryParameter("from"));
        assertEquals("31.2,121.5", qq.getQueryParameter("tocoord"));
        assertEquals("终点", qq.getQueryParameter("to"));

        // As with the Tencent intent, a zero start latitude leaves the origin parameter out.
        MapUtils.openBaiDuNavi(activity, 0, 0, "起点", 31.2, 121.5, "终点");
        assertNull(next(MapUtils.PN_BAIDU_MAP).getQueryParameter("origin"));

        assertEquals("latlng:39.9,116.4|name:起点", openRaw(39.9, 116.4, 31.2, 121.5).getQueryParameter("origin"));
        // This is expected to become true only after the shadow package manager has the Gaode
        // package installed.
        assertFalse(MapUtils.isGdMapInstalled());
        PackageInfo gaoDe = new PackageInfo();
        gaoDe.packageName = MapUtils.PN_GAODE_MAP;
        gaoDe.applicationInfo = new ApplicationInfo();
        gaoDe.applicationInfo.packageName = MapUtils.PN_GAODE_MAP;
        shadowOf(activity.getPackageManager()).installPackage(gaoDe);
        assertTrue(MapUtils.isGdMapInstalled());
    }
}
