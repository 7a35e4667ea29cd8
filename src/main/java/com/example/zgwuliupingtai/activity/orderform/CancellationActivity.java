/*
 * A read-only details screen for one order, loaded from the server using the id passed in the
 * starting Intent under "id". initView sets the layout and binds the views, while initData reads
 * the id, sends the request through getOrderInFo and wires the back row. RtRxOkHttp delivers the
 * reply to httpResponse tagged with request code 1. httpResponse fills the text views when the
 * status is 1, or otherwise shows the server message as a toast. rl_callphone gets its listener
 * only inside that success branch, so it does nothing until a reply with status 1 has arrived.
 */
package com.example.zgwuliupingtai.activity.orderform;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.base.BaseActivity;
import com.example.zgwuliupingtai.bean.OrderInFocancellBean;
import com.example.zgwuliupingtai.http.HttpRxListener;
import com.example.zgwuliupingtai.http.RtRxOkHttp;
import com.example.zgwuliupingtai.utils.DateUtils;
import com.example.zgwuliupingtai.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class CancellationActivity extends BaseActivity implements HttpRxListener {
    private RelativeLayout rl_back, rl_callphone;

    private TextView tv_money, tv_xjmoney, tv_ordercode, tv_zdizhi, tv_goodsinfo, tv_carlong,tv_jzhuanjxie, tv_ztime, tv_payfs, tv_fahuoname, tv_wlgs, tv_wldh,
            tv_shouname, tv_shouphone, tv_shoudizhi, tv_shouxxdizhi, tv_xdtime, tv_paytime;

    private String TAG = "CancellationActivity";
    /**
     * This is the order id from the Intent. It is null if the starting Intent carried no "id"
     * extra, and in that case it is still put into the request parameters as null.
     */
    private String id;

    @Override
    public void initView() {
        setContentView(R.layout.activity_cancellation);
        rl_back = findViewById(R.id.cancell_rl_back);
        rl_callphone = findViewById(R.id.cancell_rl_callphone);

        tv_money = findViewById(R.id.cancell_tv_money);
        tv_xjmoney = findViewById(R.id.cancell_tv_xjmoney);

        tv_ordercode = findViewById(R.id.cancellorder_tv_ordercode);
        tv_zdizhi = findViewById(R.id.cancellorder_tv_zdizhi);
        tv_goodsinfo = findViewById(R.id.cancellorder_tv_goodsinfo);
        tv_carlong = findViewById(R.id.cancellorder_tv_carlong);
        tv_jzhuanjxie = findViewById(R.id.cancellorder_tv_jzhuanjxie);
        tv_ztime = findViewById(R.id.cancellorder_tv_ztime);
        tv_payfs = findViewById(R.id.cancellorder_tv_payfs);
        tv_fahuoname = findViewById(R.id.cancellorder_tv_fahuoname);
        tv_shouname = findViewById(R.id.cancellorder_tv_shouname);
        tv_shouphone = findViewById(R.id.cancellorder_tv_shouphone);
        tv_shoudizhi = findViewById(R.id.cancellorder_tv_shoudizhi);
        tv_shouxxdizhi = findViewById(R.id.cancellorder_tv_shouxxdizhi);

        // This replaces the view found a few lines above under cancell_tv_xjmoney; from here on
        // tv_xjmoney refers to the cancellorder view, and httpResponse finds the other by its id.
        tv_xjmoney = findViewById(R.id.cancellorder_tv_xjmoney);
        tv_wlgs = findViewById(R.id.cancellorder_tv_wlgs);
        tv_wldh = findViewById(R.id.cancellorder_tv_wldh);

        tv_xdtime = findViewById(R.id.cancellorder_tv_xdtime);
        tv_paytime = findViewById(R.id.cancellorder_tv_fpaytime);
    }

    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");
        Log.e(TAG, "initData: " + id);
        getOrderInFo();
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user, so no call permission is needed.
     */
    private void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    private void getOrderInFo() {
        // The request parameters are the token and user id stored through SpUtils, plus the order
        // id.
        Map<String, String> params = new HashMap<>();
        params.put("token", SpUtils.getToken(CancellationActivity.this));
        params.put("uid", SpUtils.getId(CancellationActivity.this));
        params.put("id", id);
        Observable<OrderInFocancellBean> orderInFoCancellNet = RtRxOkHttp.getApiService().getOrderInFoCancellNet(params);
        // The final argument 1 is the request code handed back to httpResponse, which only handles
        // code 1. A new request added to this screen needs its own code and its own branch there.
        RtRxOkHttp.getInstance().createRtRx(CancellationActivity.this, orderInFoCancellNet, CancellationActivity.this, 1);
    }


    @Override
    public void httpResponse(Object o, boolean isSuccess, int code) {
        // A failed request (isSuccess false) or any other code is dropped without showing anything.
        if (isSuccess) {
            if (code == 1) {
                OrderInFocancellBean infoBean = (OrderInFocancellBean) o;
                // Status 1 is the only case that fills the screen. Any other status shows the
                // message from the result as a short toast and leaves the views as they were.
                if (infoBean.getStatus() == 1) {
                    tv_money.setText(infoBean.getResult().getOrder().getPrice());
                    // All three money views are set to the same order price.
                    tv_xjmoney.setText(infoBean.getResult().getOrder().getPrice());
                    ((TextView) findViewById(R.id.cancell_tv_xjmoney)).setText(infoBean.getResult().getOrder().getPrice());
                    tv_ordercode.setText(infoBean.getResult().getOrder().getOrdersn());
                    tv_zdizhi.setText(infoBean.getResult().getOrder().getZhaddr());
                    tv_goodsinfo.setText(infoBean.getResult().getOrder().getHwxx());
                    tv_carlong.setText(infoBean.getResult().getOrder().getCxcc());
                    tv_jzhuanjxie.setText(infoBean.getResult().getOrder().getJzjx());
                    tv_ztime.setText(infoBean.getResult().getOrder().getZhtime());
                    tv_payfs.setText(infoBean.getResult().getOrder().getPaytype());
                    // tv_fahuoname and tv_shouname are both filled from getRealname, and tv_zdizhi
                    // and tv_shoudizhi are both filled from getZhaddr.
                    tv_fahuoname.setText(infoBean.getResult().getOrder().getRealname());
                    tv_wlgs.setText(infoBean.getResult().getOrder().getExpresscom());
                    tv_wldh.setText(infoBean.getResult().getOrder().getExpresssn());
                    tv_shouname.setText(infoBean.getResult().getOrder().getRealname());
                    tv_shouphone.setText(infoBean.getResult().getOrder().getMobile());
                    tv_shoudizhi.setText(infoBean.getResult().getOrder().getZhaddr());
                    tv_shouxxdizhi.setText(infoBean.getResult().getOrder().getAddress());
                    tv_xdtime.setText(DateUtils.timedate(infoBean.getResult().getOrder().getCreatetime()));

                    // A pay time of "0" leaves the field blank instead of being passed to
                    // DateUtils.timedate, the same formatter used for the creation time just
                    // above.
                    if (infoBean.getResult().getOrder().getPaytime().equals("0")) {
                        tv_paytime.setText("");
                    } else {
                        tv_paytime.setText(DateUtils.timedate(infoBean.getResult().getOrder().getPaytime()));
                    }//数据赋值完成

                    //拨打电话
                    rl_callphone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener captures infoBean, so the number dialed is the mobile
                            // from the latest successful reply, the same value shown in
                            // tv_shouphone. Each later successful reply replaces this listener.
                            callPhone(infoBean.getResult().getOrder().getMobile());

                        }
                    });

                } else {
                    ToastUtils.showShort(infoBean.getResult().getMessage());
                }
            }
        }
    }
}
