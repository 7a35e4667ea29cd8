/*
 * Lets the user pick a payment option for the order whose id ToBePayActivity saved in shared
 * preferences, and starts a WeChat Pay request for it. Tapping a row sets PAY and restyles both
 * rows. Confirm with PAY 1 calls getPayInfo, which posts uid, token and the saved order_id;
 * httpResponse with tag 1 turns the returned fields into a PayReq. A PayEvent whose id is ERR_OK
 * then opens a dialog offering insurance, and accepting calls getPurchase, whose tag 2 response is
 * sent as a second PayReq. The activity registers with EventBus in initView and unregisters in
 * onDestroy.
 */
package com.example.zgwuliupingtai.activity.orderform;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.base.BaseActivity;
import com.example.zgwuliupingtai.bean.PayInfoBean;
import com.example.zgwuliupingtai.event.PayEvent;
import com.example.zgwuliupingtai.http.HttpRxListener;
import com.example.zgwuliupingtai.http.RtRxOkHttp;
import com.example.zgwuliupingtai.utils.SpUtil;
import com.example.zgwuliupingtai.utils.SpUtils;
import com.example.zgwuliupingtai.view.CustomDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

//支付页面
public class PayActivity extends BaseActivity implements HttpRxListener {
    private String TAG="PayActivity";
    private RelativeLayout rl_wx;//微信布局
    private RelativeLayout rl_zfb;//支付宝布局
    private TextView tv_wx_contet;//微信文字
    private TextView tv_zfb_contet;//支付宝文字
    private ImageView iv_wx_wx;//微信未选中状态
    private ImageView iv_wx_x;//微信选中状态
    private ImageView iv_zfb_wx;//支付宝未选中
    private ImageView iv_zfb_x;//支付宝选中
    private Button bt_define;//确定按钮

    /**
     * Stays 0 until a row is tapped, and with 0 the confirm switch matches no case, so pressing
     * confirm before choosing does nothing.
     */
    private int PAY;//1 微信  2 支付宝 选中标识
    private RelativeLayout rel_return;//返回按钮


    /**
     * Read in initView from the is_lnsurance preference that ToBePayActivity writes when an order
     * loads; being static, it is shared by every instance of this activity.
     */
    private static String isLan;

    @Override
    public void initView() {
        setContentView(R.layout.activity_pay);
        rl_wx = findViewById(R.id.pay_rl_wx);
        rl_zfb = findViewById(R.id.pay_rl_zfb);

        tv_wx_contet = findViewById(R.id.pay_tv_wx_text);
        tv_zfb_contet = findViewById(R.id.pay_tv_zfb_text);

        iv_wx_wx = findViewById(R.id.pay_iv_wx_wx);
        iv_wx_x = findViewById(R.id.pay_iv_wx_x);
        iv_zfb_wx = findViewById(R.id.pay_iv_zfb_wx);
        iv_zfb_x = findViewById(R.id.pay_iv_zfb_x);

        bt_define=findViewById(R.id.pay_bt_define);

        rel_return = findViewById(R.id.rel_return);
        //返回按钮监听
        rel_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        isLan = SpUtil.getInstance(PayActivity.this).getStringValue("is_lnsurance");

        // Without this registration getMsgEvent is never called. Registering the same instance
        // twice makes EventBus throw, so this must run only once per instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {

        //微信布局监听
        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row handler sets both backgrounds, both text colours and all four icons, so
                // exactly one option looks selected whatever was chosen before.
                rl_wx.setBackgroundResource(R.color.bg_orange);
                rl_zfb.setBackgroundResource(R.color.bg_white);
                tv_wx_contet.setTextColor(ColorUtils.getColor(R.color.tv_white));
                tv_zfb_contet.setTextColor(ColorUtils.getColor(R.color.tv_black));
                iv_wx_wx.setVisibility(View.GONE);
                iv_wx_x.setVisibility(View.VISIBLE);
                iv_zfb_wx.setVisibility(View.VISIBLE);
                iv_zfb_x.setVisibility(View.GONE);
                // Only the confirm handler reads PAY; restyling a row does not start a payment.
                PAY=1;
            }
        });

        //支付宝布局香监听
        rl_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_zfb.setBackgroundResource(R.color.bg_orange);
                rl_wx.setBackgroundResource(R.color.bg_white);
                tv_zfb_contet.setTextColor(ColorUtils.getColor(R.color.tv_white));
                tv_wx_contet.setTextColor(ColorUtils.getColor(R.color.tv_black));
                iv_zfb_x.setVisibility(View.VISIBLE);
                iv_wx_wx.setVisibility(View.VISIBLE);
                iv_wx_x.setVisibility(View.GONE);
                iv_zfb_wx.setVisibility(View.GONE);
                PAY=2;
            }
        });

        //确定按钮监听
        bt_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only case 1 reaches the server; case 2 shows a toast and sends no request.
                switch (PAY){
                    case 1://微信支付
                        getPayInfo();
                        break;
                    case 2://支付宝支付
                        Toast.makeText(PayActivity.this, "支付宝支付", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    public void showDialog(){
        // The dialog is final so its button callbacks can dismiss it. Yes starts the insurance
        // order and then dismisses; no only dismisses.
        final CustomDialog customDialog = new CustomDialog(this);
        customDialog.setTitle("消息提示");
        customDialog.setMessage("是否购买保险？");
        customDialog.setYesOnclickListener("确定", new CustomDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                getPurchase();
                customDialog.dismiss();
            }
        });
        customDialog.setNoOnclickListener("取消", new CustomDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * 获取支付详情接口(下单)
     * */
    private void getPayInfo(){
        // getPurchase sends the same three parameters; only the API call and the response tag
        // differ.
        Map<String, String> map = new HashMap<>();
        map.put("uid", SpUtils.getId(PayActivity.this));
        map.put("token",SpUtils.getToken(PayActivity.this));
        // The order id is not passed in the Intent. It comes from the shared preference that
        // ToBePayActivity's pay button writes before it opens this screen.
        map.put("orderid", SpUtil.getInstance(PayActivity.this).getStringValue("order_id"));


        Observable<PayInfoBean> payInfo = RtRxOkHttp.getApiService().getPayInfo(map);
        // Tag 1 lets httpResponse tell this order reply from the insurance reply (tag 2); this
        // activity serves as both the context and the listener.
        RtRxOkHttp.getInstance().createRtRx(this,payInfo,this,1);

    }

    /**
     * 购买保险接口
     * */
    private void getPurchase(){
        Map<String, String> map = new HashMap<>();
        map.put("uid", SpUtils.getId(PayActivity.this));
        map.put("token",SpUtils.getToken(PayActivity.this));
        map.put("orderid", SpUtil.getInstance(PayActivity.this).getStringValue("order_id"));

        Observable<PayInfoBean> purchase = RtRxOkHttp.getApiService().getPurchase(map);
        // Tag 2 routes the reply to the insurance branch of httpResponse.
        RtRxOkHttp.getInstance().createRtRx(this,purchase,this,2);
    }

    @Override
    public void httpResponse(Object response, boolean success, int tag) {
        // Both branches build the same PayReq from the result fields, and extData is the only
        // field that differs between them.
        if (tag == 1){
            PayInfoBean payInfoBean = (PayInfoBean) response;
            if (payInfoBean.getStatus() == 1){
                // The app id comes from the server response, not from a constant, and registerApp
                // is called with it before sendReq.
                IWXAPI api = WXAPIFactory.createWXAPI(PayActivity.this, payInfoBean.getResult().getAppid());
                api.registerApp(payInfoBean.getResult().getAppid());
                PayReq req = new PayReq();

                req.extData="YunFeiPay";
                req.appId = payInfoBean.getResult().getAppid();
                req.partnerId = payInfoBean.getResult().getPartnerid();
                req.prepayId = payInfoBean.getResult().getPrepayid();
                // packageValue is the fixed value WeChat Pay expects for app payments; the other
                // fields are passed exactly as the server returned them, because sign was computed
                // over them.
                req.packageValue = "Sign=WXPay";
                req.nonceStr = payInfoBean.getResult().getNoncestr();
                req.timeStamp = payInfoBean.getResult().getTimestamp();
                req.sign = payInfoBean.getResult().getSign();
                api.sendReq(req);
            }else {
                // Any status other than 1 shows the server's message, and no payment request is
                // sent.
                ToastUtils.showShort(payInfoBean.getResult().getMessage());
            }

        }else if (tag == 2){
            PayInfoBean purchaseBean = (PayInfoBean) response;
            if (purchaseBean.getStatus() == 1){
                IWXAPI api = WXAPIFactory.createWXAPI(PayActivity.this, purchaseBean.getResult().getAppid());
                api.registerApp(purchaseBean.getResult().getAppid());
                PayReq req = new PayReq();

                req.extData = "BaoXianPay";
                req.appId = purchaseBean.getResult().getAppid();
                req.partnerId = purchaseBean.getResult().getPartnerid();
                req.prepayId = purchaseBean.getResult().getPrepayid();
                req.packageValue = "Sign=WXPay";
                req.nonceStr = purchaseBean.getResult().getNoncestr();
                req.timeStamp = purchaseBean.getResult().getTimestamp();
                req.sign = purchaseBean.getResult().getSign();
                api.sendReq(req);
            }else {
                ToastUtils.showShort(purchaseBean.getResult().getMessage());
            }
        }
    }

    //通过Event发布的事件来执行对应的方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsgEvent(PayEvent event) {
        // Only the success code opens the insurance dialog; any other code is ignored without a
        // message. ThreadMode.MAIN delivers the event on the UI thread, where a dialog can be
        // shown.
        if (event.id == BaseResp.ErrCode.ERR_OK){
            showDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check avoids the exception EventBus throws when unregistering an instance that was
        // never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
