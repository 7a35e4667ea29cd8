/*
 * Collects a freight order form, estimates its fare and submits it to the backend. Loading and
 * unloading regions come from a province-city-district picker, and the exact points come back from
 * MapActivity (request codes 2 and 3) as PoiInfo. Goods, vehicle, loading-pattern and comment
 * choices come from dialogs that write comma-joined text into labels. Whenever a point, region,
 * goods info or vehicle changes, getGetFreight first asks the Baidu driving-route API for the
 * distance and then requests a price that fills the fare field. Submitting validates the form,
 * copies it into fields, fetches the distance again and posts the order. Replies reach
 * httpResponse keyed by id 1 (order) or 2 (price).
 */
package com.example.zgwuliupingtai.activity.delivergoodsfragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.blankj.utilcode.util.ToastUtils;
import com.example.zgwuliupingtai.MainActivity;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.activity.MapActivity;
import com.example.zgwuliupingtai.base.BaseActivity;
import com.example.zgwuliupingtai.bean.BDDistanceBean;
import com.example.zgwuliupingtai.bean.FrightBean;
import com.example.zgwuliupingtai.bean.IssueBean;
import com.example.zgwuliupingtai.dialog.CommentDialog;
import com.example.zgwuliupingtai.dialog.GoodsMessageDialog;
import com.example.zgwuliupingtai.dialog.JiZhuangJiXieDialog;
import com.example.zgwuliupingtai.dialog.SelectCarDialog;
import com.example.zgwuliupingtai.http.HttpRxListener;
import com.example.zgwuliupingtai.http.RtRxOkHttp;
import com.example.zgwuliupingtai.utils.CommonUtils;
import com.example.zgwuliupingtai.utils.SelectTimeUtil;
import com.example.zgwuliupingtai.utils.SnCal;
import com.example.zgwuliupingtai.utils.SpUtil;
import com.example.zgwuliupingtai.utils.SpUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import rx.Observable;

/**
 * 发布运单
 */
public class IsSueFreightActivity extends BaseActivity implements HttpRxListener, View.OnClickListener {
    private String TAG = "IsSueFreightActivity";
    /**
     * Copy of the form taken when submit is tapped; getIssueNet sends each value under the request
     * key of the same name.
     */
    private String areas, areaszhuang, areas3, areasxie, huoxianxi, chexingval, zhuangxie, areas5, fuwu, yunfeiqi;
    /**
     * name and phone come from the receiver inputs and are sent as realname and mobile; zname and
     * zphone are the shipper's and are sent with a z_ prefix.
     */
    private String name, phone, zname, zphone;

    /**
     * Detail-address labels for the unloading (x) and loading (z) ends; tapping either opens
     * MapActivity through onClick.
     */
    private TextView et_xdizhi, et_zdizhi;
    private RelativeLayout rl_back, rl_selectcar, rl_goodsmessage, rl_xuanz, rl_time, rl_jzjx, rl_comment;
    private EditText et_zhuang, et_xie;
    private TextView tv_datajzjx;
    private TextView tv_yizyix, tv_goodsdata, tv_goodinfo, tv_time, tv_comment;
    private Button bt_commit;
    private EditText et_money, et_name, et_phone, edit_zname, edit_zphone;
    private ImageView iv_weixz, iv_xz;
    private LinearLayout ll_xieyi;
    /**
     * True while the agreement is unticked, which is the initial state; submit is refused while it
     * is true.
     */
    private boolean isXieYi = true;
    private JiZhuangJiXieDialog jiXieDialog;
    private GoodsMessageDialog messageDialog;
    private SelectCarDialog selectCarDialog;
    private CommentDialog commentDialog;
    /**
     * Region choices recorded by showAddress and handed to MapActivity; the city values actually
     * hold the province name.
     */
    private String xCity;
    private String xAddress;
    private String zCity;
    private String zAddress;
    /**
     * Loading-pattern code from JiZhuangJiXieDialog, turned into label text by setTextData.
     */
    private int mDsp;

    @Override
    public void initView() {
        setContentView(R.layout.activity_is_sue_freight);
        et_money = findViewById(R.id.issuefreight_et_money);
        et_xdizhi = findViewById(R.id.issuefreight_et_xdizhi);
        et_zdizhi = findViewById(R.id.issuefreight_et_zdizhi);
        rl_back = findViewById(R.id.issuefreight_rl_back);
        et_zhuang = findViewById(R.id.issuefreight_et_zhuangdz);
        et_xie = findViewById(R.id.issuefreight_et_xiedz);
        rl_jzjx = findViewById(R.id.issuefreight_rl_jizhuangjx);
        tv_datajzjx = findViewById(R.id.issuefreight_tv_datajzjx);
        tv_yizyix = findViewById(R.id.dialog_tv_yizyix);
        rl_selectcar = findViewById(R.id.issuefreight_rl_selectcar);
        rl_goodsmessage = findViewById(R.id.issuefreight_rl_goodsmessage);
        tv_goodsdata = findViewById(R.id.issuefreight_tv_goodsdata);
        tv_goodinfo = findViewById(R.id.issuefreight_tv_goodinfo);
        rl_comment = findViewById(R.id.issuefreight_rl_comment);
        rl_xuanz = findViewById(R.id.issuefreight_rl_xuanze);
        iv_weixz = findViewById(R.id.issuefreight_iv_weixuanzhong);
        iv_xz = findViewById(R.id.issuefreight_iv_xuanzhong);
        rl_time = findViewById(R.id.issuefreight_rl_time);
        tv_time = findViewById(R.id.issuefreight_tv_time);
        tv_comment = findViewById(R.id.issuefreight_tv_comment);
        bt_commit = findViewById(R.id.issuefreight_bt_commit);
        et_name = findViewById(R.id.issuefreight_et_name);
        et_phone = findViewById(R.id.issuefreight_et_phone);
        edit_zname = findViewById(R.id.edit_zname);
        edit_zphone = findViewById(R.id.edit_zphone);

        et_xdizhi.setOnClickListener(this);
        et_zdizhi.setOnClickListener(this);

        // The registered listener has empty callbacks and mCoder never starts a search in this
        // class, so it only holds a native resource until onDestroy.
        mCoder = GeoCoder.newInstance();
        mCoder.setOnGetGeoCodeResultListener(listener);
    }

    @Override
    public void initData() {
        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form is copied before validation, so even a rejected attempt overwrites
                // these fields. getIssueNet later reads these click-time values from its
                // asynchronous callback, not the live views.
                name = et_name.getText().toString();
                phone = et_phone.getText().toString();
                zname = edit_zname.getText().toString();
                zphone = edit_zphone.getText().toString();
                areas = et_zhuang.getText().toString();
                areaszhuang = et_zdizhi.getText().toString();
                areas3 = et_xie.getText().toString();
                areasxie = et_xdizhi.getText().toString();
                huoxianxi = tv_goodinfo.getText().toString();
                chexingval = tv_goodsdata.getText().toString();
                zhuangxie = tv_datajzjx.getText().toString();
                areas5 = tv_time.getText().toString();
                fuwu = tv_comment.getText().toString();
                yunfeiqi = et_money.getText().toString();

                // Checks run in a fixed order and stop at the first gap, showing a single toast:
                // regions, loading detail, shipper name and phone, unloading detail, receiver name
                // and phone, goods info, vehicle, time, then the agreement. The loading pattern,
                // comment and fare are not checked and may be sent empty.
                if (TextUtils.isEmpty(et_zhuang.getText())) {
                    ToastUtils.showShort("请选择装货地址");
                } else if (TextUtils.isEmpty(et_xie.getText())) {
                    ToastUtils.showShort("请选择卸货地址");
                } else if (TextUtils.isEmpty(et_zdizhi.getText())) {
                    ToastUtils.showShort("请填写装货详细地址");
                } else if (TextUtils.isEmpty(zname)) {
                    ToastUtils.showShort("请先输入发货人姓名");
                } else if (TextUtils.isEmpty(zphone)) {
                    ToastUtils.showShort("请先输入发货人手机号码");
                } else if (TextUtils.isEmpty(et_xdizhi.getText())) {
                    ToastUtils.showShort("请填写卸货详细地址");
                } else if (TextUtils.isEmpty(et_name.getText())) {
                    ToastUtils.showShort("请先输入收货人姓名");
                } else if (TextUtils.isEmpty(et_phone.getText())) {
                    ToastUtils.showShort("请先输入收货人手机号码");
                } else if (TextUtils.isEmpty(tv_goodinfo.getText())) {
                    ToastUtils.showShort("请选择货物信息");
                } else if (TextUtils.isEmpty(tv_goodsdata.getText())) {
                    ToastUtils.showShort("请选择车型车长");
                } else if (TextUtils.isEmpty(tv_time.getText())) {
                    ToastUtils.showShort("请选择装货时间");
                } else if (isXieYi) {
                    ToastUtils.showShort("请勾选我已阅读");
                } else {
                    // Passing every check still sends nothing if either map point is missing,
                    // because getIssueNet returns early and shows no toast.
                    getIssueNet();
                }

            }
        });

        rl_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is given tv_time to fill, and submit requires that label to be
                // non-empty.
                SelectTimeUtil.showPickerView(IsSueFreightActivity.this, tv_time);
            }
        });

        rl_xuanz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips isXieYi and swaps the two checkbox images; false means ticked,
                // which matches the submit check.
                if (isXieYi) {
                    iv_weixz.setVisibility(View.GONE);
                    iv_xz.setVisibility(View.VISIBLE);
                    isXieYi = false;
                } else {
                    iv_xz.setVisibility(View.GONE);
                    iv_weixz.setVisibility(View.VISIBLE);
                    isXieYi = true;
                }
            }
        });

        rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap and replaces the previous field value; its
                // result is stored as pickup comment and delivery comment joined by a comma.
                commentDialog = new CommentDialog(IsSueFreightActivity.this, R.style.DialogSet);
                commentDialog.show();
                commentDialog.onCommentClickListener(new CommentDialog.onCommentClickListener() {
                    @Override
                    public void onCommentClick(String fData, String zData) {
                        //评价 提货评价、送货评价
                        tv_comment.setText(fData + "," + zData);
                    }
                });
            }
        });

        rl_goodsmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageDialog = new GoodsMessageDialog(IsSueFreightActivity.this, R.style.DialogSet);
                messageDialog.show();
                messageDialog.setOnGoodInFoClickListener(new GoodsMessageDialog.onGoodInFoClickListener() {
                    @Override
                    public void onGoodInFoClick(String sIType, String kinds, String codition) {
                        //货物信息
                        tv_goodinfo.setText(sIType + "," + kinds + "," + codition);
                        // A goods change may trigger a fare estimate. getGetFreight returns
                        // without a request unless both points, both regions, both stored goods
                        // values and this label are present.
                        getGetFreight();
                    }
                });

            }
        });

        rl_selectcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCarDialog = new SelectCarDialog(IsSueFreightActivity.this, R.style.DialogSet);
                selectCarDialog.show();
                selectCarDialog.setOnGoodsDataClickListener(new SelectCarDialog.onGoodsDataClickListener() {
                    @Override
                    public void onGoodsDataClick(String type, String kind, String chang) {
                        //选择车型车长
                        Log.e(TAG, "onGoodsDataClick: " + type + "," + kind + "," + chang);
                        tv_goodsdata.setText(type + "," + kind + "," + chang);
                        // The vehicle label is not itself a precondition of getGetFreight; the
                        // length it sends is read from the car_long preference instead.
                        getGetFreight();
                    }
                });
            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        et_zhuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                省市区缺一不可
                showAddress(et_zhuang);
            }
        });

        et_xie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //省市区缺一不可必填
                showAddress(et_xie);
            }
        });

        /**
         * 装卸几次
         */
        rl_jzjx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog reports a count code; mDsp keeps it and setTextData turns it into the
                // label that the order submits as zhuangxie.
                jiXieDialog = new JiZhuangJiXieDialog(IsSueFreightActivity.this, R.style.DialogSet);
                jiXieDialog.show();
                jiXieDialog.setOnDSPClickListener(new JiZhuangJiXieDialog.onDspClickListener() {
                    @Override
                    public void onDspClick(int dsp) {
                        mDsp = dsp;
                        Log.e(TAG, " mDsp: " + mDsp);
                        setTextData(mDsp);
                    }
                });

            }
        });


    }

    /**
     * Maps codes 1 to 4 to one-load-one-unload, one-load-two-unload, two-load-one-unload and
     * two-load-two-unload. Any other code leaves the previous text in place.
     */
    private void setTextData(int i) {
        switch (i) {
            case 1:
                tv_datajzjx.setText("一装一卸");
                break;
            case 2:
                tv_datajzjx.setText("一装两卸");
                break;
            case 3:
                tv_datajzjx.setText("两装一卸");
                break;
            case 4:
                tv_datajzjx.setText("两装两卸");
                break;
        }
    }

    /**
     * Loading (z) and unloading (x) points returned by MapActivity; both need a location before
     * any distance, price or order request is made.
     */
    private PoiInfo zInfo;
    private PoiInfo xInfo;

    private GeoCoder mCoder;
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        }
    };

    /**
     * Requests the driving route from start to end and gives the reply to the passed listener, not
     * to httpResponse, so the id -1 is never matched there. The request is signed: SnCal.getSN
     * receives the path and the parameters in insertion order, and the same entries are rebuilt
     * with sn appended for sending.
     */
    private void getDistance(LatLng start, LatLng end, HttpRxListener<BDDistanceBean> listener) {
        String ak = "YOUR_BAIDU_AK";
        // One timestamp value is placed in both maps because the signature is computed over it;
        // the sent value must equal the signed one.
        String timestamp = System.currentTimeMillis() + "";
        // Coordinates are formatted to six decimals with a dot in every locale, so a latitude of
        // 39.9 becomes "39.900000".
        // The same strings are used for signing and for sending.
        String startLat = String.format(Locale.US, "%.6f", start.latitude);
        String startLon = String.format(Locale.US, "%.6f", start.longitude);
        String endLat = String.format(Locale.US, "%.6f", end.latitude);
        String endLon = String.format(Locale.US, "%.6f", end.longitude);
        // LinkedHashMap keeps origin, destination, ak and timestamp in this order, which is the
        // order getSN signs them in.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("origin", startLat + "," + startLon);
        map.put("destination", endLat + "," + endLon);
        map.put("ak", ak);
        map.put("timestamp", timestamp);
        String sn = SnCal.getSN("/directionlite/v1/driving?", map);
        try {
            // A fresh map with identical entries in identical order, plus sn, so the query that is
            // sent matches the signed one.
            map = new LinkedHashMap<>();
            map.put("origin", startLat + "," + startLon);
            map.put("destination", endLat + "," + endLon);
            map.put("ak", ak);
            map.put("timestamp", timestamp);
            map.put("sn", sn);
            Observable<BDDistanceBean> observable = RtRxOkHttp.getApiService().gitDistance(map);
            RtRxOkHttp.getInstance().createRtRx(this, observable, listener, -1);
        } catch (Exception ex) {
            // An exception while building the request is only printed; the listener is then never
            // called, so no price or order follows.
            ex.printStackTrace();
        }
    }

    /**
     * Fare estimate, retried after every relevant change; each guard below returns quietly, so the
     * fare field simply keeps its value until all inputs exist.
     */
    private void getGetFreight() {
        if (zInfo == null || xInfo == null || zInfo.location == null || xInfo.location == null)
            return;
        if (et_zhuang.getText().toString().isEmpty() || et_xie.getText().toString().isEmpty())
            return;
        // Both stored goods values are required, but only good_zhongleft_left is sent (as
        // f_freight); good_tiji_left is only checked.
        if (SpUtil.getInstance(getApplicationContext()).getStringValue("good_tiji_left").isEmpty() || SpUtil.getInstance(getApplicationContext()).getStringValue("good_zhongleft_left").isEmpty())
            return;
        if (tv_goodinfo.getText().toString().isEmpty())
            return;
        getDistance(zInfo.location, xInfo.location, new HttpRxListener<BDDistanceBean>() {
            @Override
            public void httpResponse(BDDistanceBean result, boolean isSuccess, int id) {
                // When the distance call fails nothing is sent and the fare stays as it was.
                if (isSuccess) {
                    Map<String, String> map = new HashMap<>();
                    map.put("uid", SpUtils.getId(IsSueFreightActivity.this));
                    map.put("token", SpUtils.getToken(IsSueFreightActivity.this));
                    map.put("areas", et_zhuang.getText().toString());
                    map.put("areas3", et_xie.getText().toString());
                    // The volume key carries the stored car_long value.
                    map.put("volume", SpUtil.getInstance(IsSueFreightActivity.this).getStringValue("car_long"));
                    map.put("f_freight",SpUtil.getInstance(getApplicationContext()).getStringValue("good_zhongleft_left"));
                    String distance;
                    // Distance is taken from the first route; with no result or no routes it
                    // becomes "-1", and the price request is still sent.
                    if(result != null && result.getResult() != null && result.getResult().getRoutes() != null &&result.getResult().getRoutes().size() >0){
                        distance = result.getResult().getRoutes().get(0).getDistance();
                    }else{
                        distance = "-1";
                    }
                    map.put("distance", distance);
                    CommonUtils.log("IsSueFreightActivity getGetFreight distance:" + distance);
                    Observable<FrightBean> observable = RtRxOkHttp.getApiService().getFreight(map);
                    // Id 2 routes the price reply to httpResponse, which writes it into et_money.
                    RtRxOkHttp.getInstance().createRtRx(IsSueFreightActivity.this, observable, IsSueFreightActivity.this, 2);
                }
            }
        });
    }

    private void showAddress(EditText e_text) {
        // Opens the three-level picker. On selection the field gets province, city and district
        // joined by spaces, so P, C and D give "P C D". For the loading field zCity and zAddress
        // are recorded, for the unloading field xCity and xAddress; the city variable takes the
        // province name and the address takes the whole joined text.
        JDCityPicker cityPicker = new JDCityPicker();
        JDCityConfig cityConfig = new JDCityConfig.Builder().build();
        cityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
        cityPicker.init(this);
        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean pBean, CityBean cBean, DistrictBean dBean) {
                e_text.setText(pBean.getName() + " " + cBean.getName() + " " + dBean.getName());
                // Identity comparison picks the end to record; any other EditText would only get
                // its text set.
                if (e_text == et_zhuang) {
                    zCity = pBean.getName();
                    zAddress = e_text.getText().toString().trim();
                } else if (e_text == et_xie) {
                    xCity = pBean.getName();
                    xAddress = e_text.getText().toString().trim();
                }
                // A new region may complete the fare preconditions, so the estimate is retried.
                getGetFreight();
            }

            @Override
            public void onCancel() {
            }
        });
        cityPicker.showCityPicker();
    }

    private void getIssueNet() {
        // Posts the order with the submit-time values, both map coordinates and the route
        // distance. Like getGetFreight it waits for the distance reply, and it sends nothing if
        // that call fails.
        if (zInfo == null || xInfo == null || zInfo.location == null || xInfo.location == null)
            return;
        getDistance(zInfo.location, xInfo.location, new HttpRxListener<BDDistanceBean>() {
            @Override
            public void httpResponse(BDDistanceBean result, boolean isSuccess, int id) {
                if (isSuccess) {
                    Map<String, String> map = new HashMap<>();
                    map.put("token", SpUtils.getToken(IsSueFreightActivity.this));
                    map.put("uid", SpUtils.getId(IsSueFreightActivity.this));
                    map.put("areas", areas);
                    // Detailed addresses go out with a leading space, so "Road 5" is sent as "
                    // Road 5".
                    map.put("areaszhuang", " " + areaszhuang);
                    map.put("areas3", areas3);
                    map.put("areasxie", " " + areasxie);
                    map.put("huoxianxi", huoxianxi);
                    map.put("chexingval", chexingval);
                    map.put("zhuangxie", zhuangxie);
                    map.put("areas5", areas5);
                    map.put("fuwu", fuwu);
                    map.put("yunfeiqi", yunfeiqi);
                    map.put("realname", name);
                    map.put("mobile", phone);
                    map.put("z_realname", zname);
                    map.put("z_mobile", zphone);
                    // Coordinates are sent in Double's default string form, not the six-decimal
                    // format used for the route request.
                    map.put("start_longitude", zInfo.location.longitude + "");
                    map.put("start_latitude", zInfo.location.latitude + "");
                    map.put("end_longitude", xInfo.location.longitude + "");
                    map.put("end_latitude", xInfo.location.latitude + "");

                    String distance;
                    if(result != null && result.getResult() != null && result.getResult().getRoutes() != null &&result.getResult().getRoutes().size() >0){
                        distance = result.getResult().getRoutes().get(0).getDistance();
                    }else{
                        // As with the fare, a missing route is sent as distance "-1" instead of
                        // stopping the order.
                        distance = "-1";
                    }
                    map.put("distance", distance);
                    CommonUtils.log("IsSueFreightActivity getIssueNet distance:" + distance);

                    Observable<IssueBean> issueObservable = RtRxOkHttp.getApiService().getIssueNet(map);
                    // Id 1 routes the order reply to httpResponse.
                    RtRxOkHttp.getInstance().createRtRx(IsSueFreightActivity.this, issueObservable, IsSueFreightActivity.this, 1);
                }
            }
        });

    }

    @Override
    public void httpResponse(Object response, boolean isSuccess, int id) {
        if (isSuccess) {
            if (id == 1) {
                IssueBean issueBean = (IssueBean) response;
                if (issueBean.getStatus() == 1) {
                    ToastUtils.showShort(issueBean.getResult().getMessage());
                    //跳转页面
                    startActivity(new Intent(IsSueFreightActivity.this, MainActivity.class));
                } else {
                    ToastUtils.showShort(issueBean.getResult().getMessage());
                }
            } else if (id == 2) {
                FrightBean bean = (FrightBean) response;
                if (bean.getStatus() == 1) {
                    et_money.setText(bean.getResult().getPrice());
                } else {
                    // A price status other than 1 writes "0" into the fare, replacing whatever the
                    // user typed.
                    et_money.setText("0");
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the GeoCoder created in initView.
        mCoder.destroy();
    }

    @Override
    public void onClick(View view) {
        // Request code 2 opens the map for the loading detail and 3 for the unloading detail,
        // seeded with the region picked earlier; both values are still null if no region has been
        // chosen.
        switch (view.getId()) {
            case R.id.issuefreight_et_zdizhi:
                MapActivity.start(this, 2, zCity, zAddress);
                break;
            case R.id.issuefreight_et_xdizhi:
                MapActivity.start(this, 3, xCity, xAddress);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result that carries a PoiInfo under the key "data" is used; a cancelled map
        // keeps the previous point.
        if (resultCode == Activity.RESULT_OK && data != null) {
            PoiInfo info = data.getParcelableExtra("data");
            if (info == null)
                return;
            if (requestCode == 2) {
                zInfo = info;
                // Shows the address alone when there is no place name, otherwise address A with
                // name B gives "A(B)".
                if (TextUtils.isEmpty(zInfo.getName())) {
                    et_zdizhi.setText(zInfo.getAddress());
                } else {
                    et_zdizhi.setText(zInfo.getAddress() + "(" + zInfo.getName() + ")");
                }
                // A new point may complete the fare preconditions, so the estimate is retried.
                getGetFreight();

            } else if (requestCode == 3) {
                xInfo = info;
                if (TextUtils.isEmpty(xInfo.getName())) {
                    et_xdizhi.setText(xInfo.getAddress());
                } else {
                    et_xdizhi.setText(xInfo.getAddress() + "(" + xInfo.getName() + ")");
                }
                // Same retry for the unloading point, which is one of the two locations
                // getDistance needs.
                getGetFreight();
            }
        }
    }
}
