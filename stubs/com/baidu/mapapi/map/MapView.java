/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView (not served). It owns one
 * BaiduMap and draws it flatly: a background, the known places (Places.all()) as labelled dots,
 * and the markers. Positions map to pixels through a Mercator-like projection around the map
 * centre, at 2^(18 - zoom) metres per pixel. A tap on the view becomes a map click at the tapped
 * position, or a map POI click when it lands on a place dot. onResume/onPause/onDestroy follow
 * the host's lifecycle: only a resumed map takes taps.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

public class MapView extends View {
    private static final double METRES_PER_DEGREE = 111320d;
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean resumed, destroyed;
    private float downX, downY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        destroyed = true;
        map.clear();
    }

    private double metresPerPixel() {
        return Math.pow(2, 18 - map.getMapStatus().zoom);
    }

    /** Screen position of a point, as {x, y}. */
    public float[] toScreen(LatLng p) {
        LatLng c = map.getMapStatus().target;
        double mpp = metresPerPixel();
        double dx = (p.longitude - c.longitude) * METRES_PER_DEGREE * Math.cos(Math.toRadians(c.latitude)) / mpp;
        double dy = (c.latitude - p.latitude) * METRES_PER_DEGREE / mpp;
        return new float[]{(float) (getWidth() / 2d + dx), (float) (getHeight() / 2d + dy)};
    }

    /** The position under a screen point. */
    public LatLng fromScreen(float x, float y) {
        LatLng c = map.getMapStatus().target;
        double mpp = metresPerPixel();
        double lat = c.latitude - (y - getHeight() / 2d) * mpp / METRES_PER_DEGREE;
        double lon = c.longitude + (x - getWidth() / 2d) * mpp / (METRES_PER_DEGREE * Math.cos(Math.toRadians(c.latitude)));
        return new LatLng(lat, lon);
    }

    private float dotRadius() {
        return 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a running map (resumed, not destroyed) takes taps.
        if (destroyed || !resumed) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    performClick();
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void tap(float x, float y) {
        BaiduMap.OnMapClickListener listener = map.getOnMapClickListener();
        if (listener == null) return;
        // A tap within twice a dot's radius of a place counts as a tap on that place's label.
        PoiInfo hit = null;
        double best = 2 * dotRadius();
        for (PoiInfo poi : Places.all()) {
            float[] s = toScreen(poi.location);
            double d = Math.hypot(s[0] - x, s[1] - y);
            if (d <= best) {
                best = d;
                hit = poi;
            }
        }
        if (hit != null) {
            listener.onMapPoiClick(new MapPoi(hit.name, hit.location));
        } else {
            listener.onMapClick(fromScreen(x, y));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(242, 239, 233));
        float r = dotRadius();
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        for (PoiInfo poi : Places.all()) {
            float[] s = toScreen(poi.location);
            if (s[0] < -100 || s[1] < -100 || s[0] > getWidth() + 100 || s[1] > getHeight() + 100) continue;
            paint.setColor(Color.rgb(66, 133, 244));
            canvas.drawCircle(s[0], s[1], r, paint);
            paint.setColor(Color.rgb(51, 51, 51));
            canvas.drawText(poi.name, s[0] + r * 1.5f, s[1] + r / 2, paint);
        }
        for (Marker m : map.getMarkers()) {
            float[] s = toScreen(m.getPosition());
            Bitmap icon = m.getIcon().isRecycled() ? null : BitmapFactory.decodeResource(getResources(), m.getIcon().getResourceId());
            if (icon != null) {
                canvas.drawBitmap(icon, s[0] - icon.getWidth() / 2f, s[1] - icon.getHeight(), paint);
            } else {
                paint.setColor(Color.rgb(230, 60, 50));
                canvas.drawCircle(s[0], s[1] - r, r * 1.5f, paint);
            }
        }
    }
}
