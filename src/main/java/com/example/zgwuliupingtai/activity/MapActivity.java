/*
 * Lets the user pick a place on a Baidu map and returns it to the caller as a PoiInfo under the
 * "data" extra with RESULT_OK. Typing an address geocodes it within the given city, centres the
 * map, drops a marker and fills poiInfo, which the right-hand button returns. Tapping the map or a
 * map POI marks that point and runs a reverse geocode whose nearby POIs fill the list, and tapping
 * a row returns that row's PoiInfo. initView reads the extras and wires the views; initData sets
 * up the map and creates the geocoder that both paths share.
 */
package com.example.zgwuliupingtai.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.adapter.MapAdapter;
import com.example.zgwuliupingtai.base.BaseActivity;
import com.example.zgwuliupingtai.utils.CommonUtils;
import com.example.zgwuliupingtai.utils.DisplayUtils;

import java.util.List;

public class MapActivity extends BaseActivity implements View.OnClickListener {

    private MapAdapter adapter;
    private EditText edit_query;
    private TextView tv_right;
    private RecyclerView recyclerView;
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    private GeoCoder mCoder;
    /**
     * Marker icon shared by every marker; it is recycled in onDestroy.
     */
    private BitmapDescriptor mbitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
    /**
     * Result for the typed-address path, created empty with the activity and overwritten on each
     * successful geocode.
     */
    private PoiInfo poiInfo = new PoiInfo();
    /**
     * Passed in through start; city limits every forward geocode.
     */
    private String city, address;
    /**
     * Panel holding the nearby POI list; it stays hidden until a reverse geocode returns at least
     * one POI.
     */
    private View ll_pop;

    /**
     * Puts city and address into the intent and starts for requestCode, so the caller's
     * onActivityResult sees that value.
     */
    public static void start(Activity context, int requestCode, String city, String address) {
        Intent starter = new Intent(context, MapActivity.class);
        starter.putExtra("city", city);
        starter.putExtra("address", address);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The extras are read before the layout so initData can geocode the initial address.
        city = getIntent().getStringExtra("city");
        address = getIntent().getStringExtra("address");
        CommonUtils.log("MapActivity initView city:" + city + ",address:" + address);
        setContentView(R.layout.activity_map);
        tv_right = findViewById(R.id.tv_right);
        edit_query = findViewById(R.id.edit_query);
        edit_query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                /** 发起地址编码请求 */
                String query = s.toString();
                // Every edit with text sends a geocode through mCoder, which is created in
                // initData. The confirm button is hidden in both branches and shown again only by
                // a successful result while the query is non-empty.
                if (!TextUtils.isEmpty(query)) {
                    tv_right.setVisibility(View.INVISIBLE);
                    mCoder.geocode(new GeoCodeOption().city(city).address(query));
                } else {
                    tv_right.setVisibility(View.INVISIBLE);
                }
            }
        });
        mMapView = findViewById(R.id.bmapView);
        ll_pop = findViewById(R.id.ll_pop);
        ll_pop.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Draws a divider along the bottom edge of each visible row, 0.75dp converted to pixels by
        // DisplayUtils.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            Paint paint = new Paint();

            @Override
            public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(canvas, parent, state);
                paint.setColor(Color.parseColor("#eeeeee"));
                paint.setStrokeWidth(DisplayUtils.dp2px(parent.getContext(), 0.75f));
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
                }
            }
        });
        adapter = new MapAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without a PoiInfo tag are ignored; otherwise the tagged item is returned
                // and the screen closes through onBackPressed.
                if (v.getTag(R.id.tag_bean) == null) {
                    return;
                }
                PoiInfo poiInfo = (PoiInfo) v.getTag(R.id.tag_bean);
                Intent intent = new Intent();
                intent.putExtra("data", poiInfo);
                setResult(RESULT_OK, intent);
                MapActivity.this.onBackPressed();
            }
        });
        recyclerView.setAdapter(adapter);
        tv_right.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.issuefreight_rl_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Needs the mMapView set in initView, so initView has to run first.
        mBaiduMap = mMapView.getMap();
        /* 设置级别 */
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom level 18 is applied before any location is known.
        builder.zoom(18.0f);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        /* 开启定位图层 */
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setOnMapClickListener(onMapClickListener);
        /* 初始化搜索模块，注册事件监听 */
        mCoder = GeoCoder.newInstance();
        mCoder.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
        // The initial geocode runs only when both city and address are non-empty; its result
        // arrives in onGetGeoCoderResultListener.
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(address)) {
            CommonUtils.log("MapActivity initData city:" + city + ",address:" + address);
            mCoder.geocode(new GeoCodeOption().city(city).address(address));
        }
    }

    /**
     * Plain taps and POI taps take the same path; a POI tap uses the POI's own position.
     */
    BaiduMap.OnMapClickListener onMapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            /* 发起反地理编码 */
            CommonUtils.log("MapActivity OnMapClickListener onMapClick");
            updateMapState(latLng);
        }

        @Override
        public void onMapPoiClick(MapPoi mapPoi) {
            CommonUtils.log("MapActivity OnMapClickListener onMapPoiClick");
            updateMapState(mapPoi.getPosition());
        }
    };

    private void updateMapState(LatLng latlng) {
        // A null position only shows a prompt and leaves the map unchanged.
        if (latlng == null) {
            Toast.makeText(this, "请重新点击选中", Toast.LENGTH_SHORT).show();
        } else {
            MarkerOptions option = new MarkerOptions().position(latlng).icon(mbitmap);
            // Clearing first keeps at most one marker on the map.
            mBaiduMap.clear();
            mBaiduMap.addOverlay(option);
            // Reverse geocode within a radius of 500 around the point; its POIs are handled in
            // onGetReverseGeoCodeResult.
            mCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng).radius(500));
        }
    }

    /**
     * 地理编码结果监听器
     */
    OnGetGeoCoderResultListener onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            // A null result or any error code only shows a toast.
            if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(MapActivity.this, "搜索出错", Toast.LENGTH_SHORT).show();
            } else {
                CommonUtils.log("MapActivity onGetGeoCodeResult 0:");
                // Returns silently when the result has no address text or no city was supplied, or
                // when it answers an earlier text than the one now typed.
                if (geoCodeResult == null || TextUtils.isEmpty(geoCodeResult.getAddress()) || TextUtils.isEmpty(city)
                        || (edit_query.length() > 0 && !geoCodeResult.getAddress().equals(edit_query.getText().toString()))) {
                    return;
                }
                CommonUtils.log("MapActivity onGetGeoCodeResult 1:");
                LatLng location = geoCodeResult.getLocation();
                if (location == null) {
                    Toast.makeText(MapActivity.this, "没有结果", Toast.LENGTH_SHORT).show();
                    return;
                }
                CommonUtils.log("MapActivity onGetGeoCodeResult location.latitude:" + location.latitude + ",longitude:" + location.longitude);
                //设置地图中心点以对应的经纬度为中心的屏幕
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(location));
                //设置图标的位置
                MarkerOptions option = new MarkerOptions().position(location).icon(mbitmap);
                mBaiduMap.clear();
                mBaiduMap.addOverlay(option);
                // The stored address is the typed query rather than the geocoder's address, and
                // the name is cleared.
                poiInfo.setLocation(location);
                poiInfo.setAddress(edit_query.getText().toString());
                poiInfo.setName("");
                // Confirm becomes visible only if the query is still non-empty when the result
                // arrives.
                tv_right.setVisibility(TextUtils.isEmpty(edit_query.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
            }
        }

        /**
         * 经纬度坐标转地址
         */
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            CommonUtils.log("MapActivity onGetReverseGeoCodeResult 0:");
            // A failed reverse geocode leaves the list and the panel as they were.
            if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                CommonUtils.log("MapActivity onGetReverseGeoCodeResult 1:");
                List<PoiInfo> result = reverseGeoCodeResult.getPoiList();
                // The list is cleared before refilling so it shows only the latest tap; with no
                // POIs it ends empty, but the panel keeps its current visibility.
                adapter.getList().clear();
                if (result != null && result.size() > 0) {
                    ll_pop.setVisibility(View.VISIBLE);
                    adapter.getList().addAll(result);
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        /* 在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理 */
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        /* 在activity执行onPause时执行mapView.onPause()，实现地图生命周期管理 */
        mMapView.onPause();
    }


    @Override
    protected void onDestroy() {
        // mBaiduMap exists only after initData, and the map view, geocoder and icon are released
        // here.
        super.onDestroy();
        /* 关闭定位图层 */
        mBaiduMap.setMyLocationEnabled(false);
        /* 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理 */
        mMapView.onDestroy();
        mCoder.destroy();
        // The icon is recycled last, after the map that draws it has been destroyed.
        mbitmap.recycle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.issuefreight_rl_back:
                onBackPressed();
                break;
            // Returns poiInfo from the typed-address path; if no geocode has succeeded yet, it is
            // still the empty PoiInfo created with the activity.
            case R.id.tv_right:
                Intent intent = new Intent();
                intent.putExtra("data", poiInfo);
                setResult(RESULT_OK, intent);
                onBackPressed();
                break;
            // Cancel hides the POI panel and empties the list but leaves the marker in place.
            case R.id.tv_cancel:
                ll_pop.setVisibility(View.GONE);
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
