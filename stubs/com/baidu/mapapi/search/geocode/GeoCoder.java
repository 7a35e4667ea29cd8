/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder (not served). It
 * geocodes and reverse geocodes over the small place list in Places, and, like the SDK, hands
 * each result to the listener later on the main looper.
 *
 * Geocode: among the places of the given city (a place's city or province names it; an empty
 * city allows all), the address is matched against each place's name, street address, district,
 * city and province, in that order of weight. A name or street match gives that place's position;
 * a district/city/province match gives the position of the first place listed there. Nothing
 * matched: RESULT_NOT_FOUND.
 *
 * Reverse geocode: the places within the radius of the position, nearest first, each with its
 * distance in metres. A position more than 50 km from every known place: RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {
    private static final double KNOWN_AREA_METRES = 50000d;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Stops delivering results, including ones already on their way. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean geocode(GeoCodeOption option) {
        if (option == null || option.address == null) return false;
        final GeoCodeResult result = find(option.city, option.address);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) return false;
        final ReverseGeoCodeResult result = describe(option.location, option.radius);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    private static String bare(String s) {
        return s == null ? "" : s.replaceAll("\\s", "");
    }

    /** Name without its trailing 省/市/区/县 word, e.g. 广州市 -> 广州. */
    private static String core(String s) {
        s = bare(s);
        return s.length() > 2 && s.matches(".*[省市区县]$") ? s.substring(0, s.length() - 1) : s;
    }

    private static boolean inCity(PoiInfo p, String city) {
        String c = core(city);
        if (c.isEmpty()) return true;
        return core(p.city).contains(c) || c.contains(core(p.city))
                || core(p.province).contains(c) || c.contains(core(p.province));
    }

    private static GeoCodeResult find(String city, String address) {
        String q = bare(address);
        PoiInfo best = null;
        int bestScore = 0;
        for (PoiInfo p : Places.all()) {
            if (!inCity(p, city) || q.isEmpty()) continue;
            int score;
            if (q.contains(bare(p.name))) score = 9;
            else if (q.contains(bare(p.address))) score = 8;
            else if (q.length() > 1 && bare(p.name).contains(q)) score = 7;
            else if (q.length() > 1 && bare(p.address).contains(q)) score = 6;
            else if (q.contains(core(p.area))) score = 3;
            else if (q.contains(core(p.city))) score = 2;
            else if (q.contains(core(p.province))) score = 1;
            else score = 0;
            // Ties keep the first place listed.
            if (score > bestScore) {
                bestScore = score;
                best = p;
            }
        }
        if (best == null) {
            return new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, address, null);
        }
        return new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, address, best.location);
    }

    private static ReverseGeoCodeResult describe(LatLng at, int radius) {
        List<PoiInfo> near = new ArrayList<>();
        double nearestDistance = Double.MAX_VALUE;
        for (PoiInfo p : Places.all()) {
            double d = at.distanceTo(p.location);
            if (d < nearestDistance) {
                nearestDistance = d;
            }
            if (d <= radius) {
                p.distance = (int) Math.round(d);
                near.add(p);
            }
        }
        if (nearestDistance > KNOWN_AREA_METRES) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        }
        Collections.sort(near, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Integer.compare(a.distance, b.distance);
            }
        });
        return new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, near);
    }
}
