/*
 * Tests MapActivity, which opens with city and address extras and returns the chosen place as a
 * PoiInfo under the data extra, with RESULT_OK. On start it geocodes the address and centres the
 * map there with one marker. Typed text is geocoded within the city; once found, the map moves and
 * the confirm button appears. A tap on the map marks that point and lists nearby places in a
 * panel. Each test reads the map's markers and camera status through baiduMap().
 */
package com.example.zgwuliupingtai.delivergoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.activity.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapPickerTest extends DeliverTestBase {

    private static MapActivity open(String city, String address) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("city", city).putExtra("address", address);
        // setup runs create, start and resume; idle then runs whatever they posted to the main
        // looper.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, start).setup().get();
        idle();
        return map;
    }

    private static BaiduMap baiduMap(Activity a) {
        return ((MapView) a.findViewById(R.id.bmapView)).getMap();
    }

    @Test
    public void typedAddressIsGeocodedWithinTheCity() {
        MapActivity map = open("广东省", "广东省 广州市 天河区");
        // The opening address centres the map on its district, with one marker.
        await(() -> baiduMap(map).getMarkers().size() == 1);
        // The camera is centred on the opening district, at zoom 18.
        assertEquals(23.112223, baiduMap(map).getMapStatus().target.latitude, 1e-6);
        assertEquals(18f, baiduMap(map).getMapStatus().zoom, 0f);
        // The confirm button stays invisible until a typed query has been found.
        assertEquals(View.INVISIBLE, map.findViewById(R.id.tv_right).getVisibility());

        // A place of another city is not found within this one.
        assertEquals("搜索出错", toastOf(() -> type(map, R.id.edit_query, "东方明珠")));
        assertEquals(View.INVISIBLE, map.findViewById(R.id.tv_right).getVisibility());

        type(map, R.id.edit_query, "深圳湾公园");
        await(() -> map.findViewById(R.id.tv_right).getVisibility() == View.VISIBLE);
        LatLng at = baiduMap(map).getMapStatus().target;
        assertEquals(22.520961, at.latitude, 1e-6);
        assertEquals(1, baiduMap(map).getMarkers().size());
        // The previous marker is replaced, leaving a single marker at the new camera target.
        assertEquals(at, baiduMap(map).getMarkers().get(0).getPosition());

        click(map, R.id.tv_right);
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        PoiInfo picked = shadowOf(map).getResultIntent().getParcelableExtra("data");
        assertEquals("深圳湾公园", picked.getAddress());
        // A typed result carries no name; its address is the typed text and its location is the
        // geocoded point.
        assertEquals("", picked.getName());
        assertEquals(at, picked.getLocation());
    }

    @Test
    public void anAnswerForAnEarlierTextIsDropped() {
        MapActivity map = open("广东省", "广东省 广州市 天河区");
        await(() -> baiduMap(map).getMarkers().size() == 1);
        TextView query = map.findViewById(R.id.edit_query);
        // Typed quickly: the second text is sent before the answer for the first arrives.
        query.setText("深圳湾公园");
        query.setText("东方明珠");
        idle();
        // Only the answer for the latest text counts. The found Shenzhen answer is ignored and the
        // failed one changes nothing, so the map stays on the opening district.
        assertEquals(View.INVISIBLE, map.findViewById(R.id.tv_right).getVisibility());
        assertEquals(23.112223, baiduMap(map).getMapStatus().target.latitude, 1e-6);
    }

    @Test
    public void tapOnTheMapListsNearbyPlacesAndReturnsTheChosenOne() {
        MapActivity map = open("北京市", "北京市 北京市 海淀区");
        await(() -> baiduMap(map).getMarkers().size() == 1);
        View panel = map.findViewById(R.id.ll_pop);
        assertEquals(View.GONE, panel.getVisibility());
        MapView view = map.findViewById(R.id.bmapView);

        // A tap beside the place dots marks that point and lists the places within 500 m, nearest first.
        tapMap(map, view.getWidth() / 2f + 60, view.getHeight() / 2f + 60);
        RecyclerView rows = map.findViewById(R.id.recyclerView);
        await(() -> panel.getVisibility() == View.VISIBLE && rows.getChildCount() == 2);
        LatLng marked = baiduMap(map).getMarkers().get(0).getPosition();
        assertTrue(marked.latitude < 39.985290);
        assertEquals("中关村广场", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_1)).getText().toString());
        assertEquals("海淀黄庄地铁站", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_1)).getText().toString());

        // Cancel hides the panel and empties the list, but leaves one marker on the map.
        click(map, R.id.tv_cancel);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(1, baiduMap(map).getMarkers().size());

        tapMapCentre(map);
        await(() -> panel.getVisibility() == View.VISIBLE && rows.getChildCount() == 2);
        // Choosing the second row returns that place's own name, address and location, not the
        // tapped point.
        click(rows.getChildAt(1));
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        PoiInfo picked = shadowOf(map).getResultIntent().getParcelableExtra("data");
        assertEquals("海淀黄庄地铁站", picked.getName());
        assertEquals("中关村大街与知春路交叉口", picked.getAddress());
        assertEquals(39.982670, picked.getLocation().latitude, 1e-6);
    }
}
