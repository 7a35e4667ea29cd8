/*
 * Shows an order that is waiting for transport, with its price, order number, creation time and
 * send time, and gives access to dialing and to logistics tracking. initData reads the order id,
 * starts the detail request and wires the back and logistics rows. httpResponse fills the views,
 * stores the express number and company for the logistics screen, and only then attaches the call
 * handler, because that handler needs the mobile number from the response.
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
import com.example.zgwuliupingtai.bean.OrderInFoTransportBean;
import com.example.zgwuliupingtai.http.HttpRxListener;
import com.example.zgwuliupingtai.http.RtRxOkHttp;
import com.example.zgwuliupingtai.utils.DateUtils;
import com.example.zgwuliupingtai.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 待安排运输界面
 */
public class TransportationActivity extends BaseActivity implements HttpRxListener {

    private String TAG="TransportationActivity";
    private RelativeLayout rl_back,rl_callphone,rl_lookwuliu;

    /**
     * expresssn and expresscom stay null until a successful response sets them, and the logistics
     * row passes whatever they hold at click time.
     */
    private String id,expresssn,expresscom;
    private TextView tv_money,tv_xjmoney,tv_ordercode,tv_statime,tv_seedtime;

    @Override
    public void initView() {
        setContentView(R.layout.activity_transportation);
        rl_back=findViewById(R.id.transition_rl_back);
        rl_callphone=findViewById(R.id.transition_rl_callphone);
        rl_lookwuliu=findViewById(R.id.transition_rl_lookwuliu);
        tv_money=findViewById(R.id.tobetran_tv_money);
        tv_xjmoney=findViewById(R.id.tobetran_tv_xjmoney);
        tv_ordercode=findViewById(R.id.tobetran_tv_ordercode);
        tv_statime=findViewById(R.id.tobetran_tv_statime);
        tv_seedtime=findViewById(R.id.tobetran_tv_seedtime);
    }

    @Override
    public void initData() {
        id=getIntent().getStringExtra("id");
        Log.e(TAG, "initData: "+id);
        getOrderInFoNet();
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_lookwuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The express company and number are handed to LogisticsInFoActivity as the extras
                // "expresscom" and "expresssn".
                Intent intent=new Intent(TransportationActivity.this,LogisticsInFoActivity.class);
                intent.putExtra("expresscom",expresscom);
                intent.putExtra("expresssn",expresssn);
                startActivity(intent);
            }
        });
    }

    /**
     * 拨打电话
     *
     * @param phone
     */
    private void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number already filled in and leaves placing the
        // call to the user.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 获取订单信息网络请求
     */
    private void getOrderInFoNet() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtils.getToken(this));
        map.put("uid", SpUtils.getId(this));
        map.put("id", id);
        Observable<OrderInFoTransportBean> observable = RtRxOkHttp.getApiService().getOrderInFoTranNet(map);
        // Tag 1 is the only tag this activity uses, matching the single case in httpResponse.
        RtRxOkHttp.getInstance().createRtRx(this, observable, this, 1);
    }

    @Override
    public void httpResponse(Object response, boolean isSucceed, int tag) {
        if (isSucceed) {
            switch (tag) {
                case 1:
                    OrderInFoTransportBean infoBean= (OrderInFoTransportBean) response;
                    // Any status other than 1 shows the server's message and leaves the views, the
                    // express fields and the call row unset.
                    if (infoBean.getStatus()==1){
                        tv_money.setText(infoBean.getResult().getOrder().getPrice());
                        tv_xjmoney.setText(infoBean.getResult().getOrder().getPrice());
                        tv_ordercode.setText(infoBean.getResult().getOrder().getOrdersn());
                        tv_statime.setText(DateUtils.timedate(infoBean.getResult().getOrder().getCreatetime()));
                        String sendtime=infoBean.getResult().getOrder().getSendtime();
                        expresssn=infoBean.getResult().getOrder().getExpresssn();
                        expresscom=infoBean.getResult().getOrder().getExpresscom();
                        // The string "0" is treated as not yet scheduled and shows fixed text; any
                        // other value is formatted as a time by DateUtils.timedate.
                        if ("0".equals(sendtime)){
                            tv_seedtime.setText("极速安排发货中");
                        }else {
                            tv_seedtime.setText(DateUtils.timedate(sendtime));
                        }

                        // The listener is attached only here, so before a successful response this
                        // class gives the call row no handler; the mobile number is read from the
                        // captured response on each tap.
                        rl_callphone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callPhone(infoBean.getResult().getOrder().getMobile());
                            }
                        });
                    }else {
                        ToastUtils.showShort(infoBean.getResult().getMessage());
                    }
                    break;
            }
        }
    }
}
