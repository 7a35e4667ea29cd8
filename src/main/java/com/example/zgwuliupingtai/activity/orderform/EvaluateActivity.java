/*
 * Shows the details of a finished order. initView binds the layout's views. initData then reads
 * the order id from the launching Intent and requests the order details with the stored token and
 * user id plus that id. RtRxOkHttp returns the outcome to httpResponse as request type 1. On
 * status 1 the response fills every text view and wires the call button to dial the order's mobile
 * number; any other status only shows the server's message as a toast.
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
import com.example.zgwuliupingtai.bean.OrderInFoEvaluateBean;
import com.example.zgwuliupingtai.http.HttpRxListener;
import com.example.zgwuliupingtai.http.RtRxOkHttp;
import com.example.zgwuliupingtai.utils.DateUtils;
import com.example.zgwuliupingtai.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Acts as its own HTTP listener, so the network helper calls httpResponse on this activity once
 * the order request finishes.
 */
public class EvaluateActivity extends BaseActivity implements HttpRxListener {
    private RelativeLayout rl_back,rl_callphone;
    private TextView tv_money,tv_xjmoney,tv_name,tv_address,tv_ordercode,
            tv_orderstatime,tv_orderseedtime,tv_orderoktime,tv_gsname,tv_kdcode;
    /**
     * id comes from the Intent extra named "id". expresssn and expresscom are copied from the
     * order only after a successful response, so they stay null until then.
     */
    private String id,expresssn,expresscom;
    private String TAG="EvaluateActivity";
    @Override
    public void initView() {
        // The layout must be set before any findViewById call below, otherwise every lookup
        // returns null.
        setContentView(R.layout.activity_evaluate);
        rl_back=findViewById(R.id.evaluate_rl_back);
        rl_callphone=findViewById(R.id.evaluate_rl_callphone);
        tv_money  =findViewById(R.id.evaluate_tv_money);
        tv_xjmoney=findViewById(R.id.evaluate_tv_xjmoney);
        tv_name   =findViewById(R.id.evaluate_tv_name);
        tv_address=findViewById(R.id.evaluate_tv_dihzi);
        tv_ordercode  =findViewById(R.id.evaluate_tv_ordercode);
        tv_orderstatime=findViewById(R.id.evaluate_tv_orderstatime);
        tv_orderseedtime=findViewById(R.id.evaluate_tv_seedtime);
        tv_orderoktime=findViewById(R.id.evaluate_tv_oktime);
        tv_gsname=findViewById(R.id.evaluate_tv_gsname);
        tv_kdcode=findViewById(R.id.evaluate_tv_kdcode);
    }

    @Override
    public void initData() {
        // Read before the request is built, since getOrderInFoNet puts this value in the parameter
        // map; a missing extra leaves it null.
        id=getIntent().getStringExtra("id");
        Log.e(TAG, "initData: "+id );
        getOrderInFoNet();
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    //拨打电话
    private void callPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
        // place the call itself.
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }
    //获取订单详情
    private void getOrderInFoNet() {
        Map<String,String > paramsMap=new HashMap<>();
        paramsMap.put("token", SpUtils.getToken(this));
        paramsMap.put("uid",SpUtils.getId(this));
        paramsMap.put("id",id);
        Observable<OrderInFoEvaluateBean> observable = RtRxOkHttp.getApiService().getOrderInFoEvalNet(paramsMap);
        // The trailing 1 is the request type that httpResponse checks before casting the result to
        // OrderInFoEvaluateBean.
        RtRxOkHttp.getInstance().createRtRx(this, observable, this, 1);
    }

    @Override
    public void httpResponse(Object result, boolean isOk, int requestType) {
        // Failed requests are ignored here, so the views keep whatever the layout shows by
        // default.
        if (isOk){
            if (requestType==1){
                final OrderInFoEvaluateBean infoBean= (OrderInFoEvaluateBean) result;
                // Only status 1 fills the screen; any other value falls through to the toast with
                // the result's message.
                if (infoBean.getStatus()==1){
                    tv_money.setText(infoBean.getResult().getOrder().getPrice());
                    tv_xjmoney.setText(infoBean.getResult().getOrder().getPrice());
                    // Recipient name and address mobile share one line, separated by two spaces.
                    tv_name.setText(infoBean.getResult().getOrder().getAddress_all().getRealname()+"  "+
                            infoBean.getResult().getOrder().getAddress_all().getMobile());
                    // Province, city, area and street address are joined with single spaces into
                    // one line.
                    tv_address.setText(infoBean.getResult().getOrder().getAddress_all().getProvince()+" "+
                                       infoBean.getResult().getOrder().getAddress_all().getCity()+" "+
                                       infoBean.getResult().getOrder().getAddress_all().getArea()+" "+
                                       infoBean.getResult().getOrder().getAddress_all().getAddress());
                    tv_ordercode.setText(infoBean.getResult().getOrder().getOrdersn());
                    // The creation, send and finish timestamps all go through DateUtils.timedate
                    // before display.
                    tv_orderstatime.setText(DateUtils.timedate(infoBean.getResult().getOrder().getCreatetime()));
                    tv_orderseedtime.setText(DateUtils.timedate(infoBean.getResult().getOrder().getSendtime()));
                    tv_orderoktime.setText(DateUtils.timedate(infoBean.getResult().getOrder().getFinishtime()));
                    tv_gsname.setText(infoBean.getResult().getOrder().getExpresscom());
                    tv_kdcode.setText(infoBean.getResult().getOrder().getExpresssn());
                    expresssn=infoBean.getResult().getOrder().getExpresssn();
                    expresscom=infoBean.getResult().getOrder().getExpresscom();
                    // The call button gets its listener only after a successful response, so
                    // tapping it earlier does nothing. It dials the order-level mobile, a
                    // different getter from the address mobile shown in tv_name.
                    rl_callphone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callPhone(infoBean.getResult().getOrder().getMobile());
                        }
                    });

                }else {
                    ToastUtils.showShort(infoBean.getResult().getMessage());
                }
            }
        }
    }
}
