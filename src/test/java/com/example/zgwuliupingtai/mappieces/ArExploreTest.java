/*
 * Three points at known offsets go to the AR render, the location is set, and the labels in the
 * layer are read back in order. This pins both the nearest-first order and the mapping from a
 * tapped label to its point. Each location change is followed by idling the main looper before the
 * labels are read.
 */
package com.example.zgwuliupingtai.mappieces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import map.baidu.ar.ArPageListener;
import map.baidu.ar.camera.explore.BaseArCamGLRender;
import map.baidu.ar.model.ArInfo;

/** The vendored AR explore helpers: points are drawn nearest first and a click selects its point. */
@RunWith(RobolectricTestRunner.class)
public class ArExploreTest {

    @Test
    public void pointsSortByDistanceAndClickSelectsPoint() {
        LinearLayout layer = new LinearLayout(RuntimeEnvironment.getApplication());
        final List<ArInfo> selected = new ArrayList<>();
        ArInfo far = new ArInfo("仓库", 0, 300);
        ArInfo near = new ArInfo("门店", 40, 0);
        ArInfo mid = new ArInfo("车站", -100, 0);
        BaseArCamGLRender render = new BaseArCamGLRender(layer, new ArPageListener() {
            @Override
            public void selectItem(ArInfo info) {
                selected.add(info);
            }
        }, Arrays.asList(far, near, mid));

        // From (0,0) the points are 40, 100 and 300 away, so the expected order is the second,
        // third, then first point of the list passed in.
        render.onLocationChanged(0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, layer.getChildCount());
        assertEquals("门店 40米", ((TextView) layer.getChildAt(0)).getText().toString());
        assertEquals("车站 100米", ((TextView) layer.getChildAt(1)).getText().toString());
        assertEquals("仓库 300米", ((TextView) layer.getChildAt(2)).getText().toString());

        // Child 1 is the middle label after sorting, while index 1 of the input list is the
        // nearest point, so this shows the click follows the drawn order.
        layer.getChildAt(1).performClick();
        assertEquals(1, selected.size());
        assertSame(mid, selected.get(0));

        // moving next to the warehouse redraws it first
        render.onLocationChanged(0, 290);
        // From (0,290) the warehouse is 10 away, against about 293 and 307 for the others, so it
        // moves to the front.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("仓库 10米", ((TextView) layer.getChildAt(0)).getText().toString());
    }
}
