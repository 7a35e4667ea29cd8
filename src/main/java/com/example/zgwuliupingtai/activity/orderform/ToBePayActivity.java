/*
 * Shows an unpaid order fetched from the server by the id in the launching Intent, and hands off
 * to PayActivity. initData reads the id, requests the order details with tag 1, and wires the
 * cancel, back and pay buttons. httpResponse fills in the price, order number, address, time and
 * recipient, wires the call button to the order's phone number, and stores the insurance flag in
 * shared preferences. The pay button saves the id under order_id before it starts PayActivity,
 * which reads both preference values.
 */
package com.example.zgwuliupingtai.activity.orderform;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.base.BaseActivity;
import com.example.zgwuliupingtai.bean.OrderInFoPayBean;
import com.example.zgwuliupingtai.dialog.CanCelOrderDialog;
import com.example.zgwuliupingtai.http.HttpRxListener;
import com.example.zgwuliupingtai.http.RtRxOkHttp;
import com.example.zgwuliupingtai.utils.DateUtils;
import com.example.zgwuliupingtai.utils.SpUtil;
import com.example.zgwuliupingtai.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

//订单下单后 待支付页面
public class ToBePayActivity extends BaseActivity implements HttpRxListener {
    private String TAG = "ToBePayActivity";
    private RelativeLayout rl_back;//返回按钮
    private RelativeLayout rl_callphone;//联系客服布局按钮
    private RelativeLayout rl_cancelorder;//取消订单按钮
    private LinearLayout ll_yuanyin;
    private RelativeLayout rl_a;
    private RelativeLayout rl_b;
    private RelativeLayout rl_c;
    private RelativeLayout rl_d;
    private RelativeLayout rl_e;
    private boolean isShow = true;

    private TextView tv_money;//底部支付总价格
    private TextView tv_address;//收货详细地址
    private TextView tv_ordercode;//订单号
    private TextView tv_xjmoney;//价格下拉显示的价格
    private TextView tv_ordertime;//下单时间
    private TextView tv_name;//收货人姓名/电话

    private RelativeLayout rl_pay;//去支付按钮

    private CanCelOrderDialog cancelOrderDialog;//取消订单dialog

    /**
     * Set once in initData from the "id" extra; the order request, the cancel dialog and the saved
     * order_id all use this same value.
     */
    private String id;//订单ID

    @Override
    public void initView() {
        setContentView(R.layout.activity_to_be_pay);
        rl_back = findViewById(R.id.tobepay_rl_back);
        rl_callphone = findViewById(R.id.tobepay_rl_callphone);
        rl_cancelorder = findViewById(R.id.tobepay_rl_cancelorder);
        ll_yuanyin = findViewById(R.id.tobepay_ll_yuanyin);
        rl_a = findViewById(R.id.tibepay_rl_a);
        rl_b = findViewById(R.id.tibepay_rl_b);
        rl_c = findViewById(R.id.tibepay_rl_c);
        rl_d = findViewById(R.id.tibepay_rl_d);
        rl_e = findViewById(R.id.tibepay_rl_e);

        tv_address = findViewById(R.id.tobepay_tv_dizhi);
        tv_money = findViewById(R.id.tobepay_tv_money);
        tv_xjmoney = findViewById(R.id.tobepay_tv_xjmoney);
        tv_ordercode = findViewById(R.id.tobepay_tv_ordercode);
        tv_ordertime = findViewById(R.id.tobepay_tv_ordertime);
        tv_name = findViewById(R.id.tobepay_tv_name);

        rl_pay = findViewById(R.id.tobepay_rl_ok);
    }

    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");
        Log.e(TAG, "initData: "+id );
        // Loads the order before any listeners are set. The pay button still works before the load
        // finishes, because it stores this screen's order id itself.
        getOrderInFoNet();

        //取消订单监听
        rl_cancelorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap and is given this screen's order id.
                cancelOrderDialog = new CanCelOrderDialog(ToBePayActivity.this, R.style.DialogSet,id);
                cancelOrderDialog.show();
            }
        });


        //返回按钮监听
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        //去支付按钮
        rl_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No order data is passed along. PayActivity reads the order_id saved here and the
                // is_lnsurance value saved in httpResponse.
                SpUtil.getInstance(ToBePayActivity.this).setStringValue("order_id", id);
                startActivity(new Intent(ToBePayActivity.this,PayActivity.class));
            }
        });
    }

    //拨打电话方法
    private void callPhone(String mobile) {
        // ACTION_DIAL only opens the dialer with the number filled in and needs no call
        // permission; the user still has to press call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // A null mobile is concatenated as the text "tel:null".
        Uri data = Uri.parse("tel:" + mobile);
        intent.setData(data);
        startActivity(intent);
    }

    private void getOrderInFoNet(){
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtils.getToken(ToBePayActivity.this));
        map.put("uid", SpUtils.getId(ToBePayActivity.this));
        // Uses the id from the intent rather than the stored order_id, so the details always match
        // this screen even if another order was saved last.
        map.put("id", id);


        Observable<OrderInFoPayBean> orderInFoPayNet = RtRxOkHttp.getApiService().getOrderInFoPayNet(map);
        // Tag 1 is the only tag this screen sends, and httpResponse ignores every other tag.
        RtRxOkHttp.getInstance().createRtRx(this,orderInFoPayNet,this,1);
    }

    @Override
    public void httpResponse(Object response, boolean success, int tag) {
        // A failed request skips everything below, so the fields stay empty and no message is
        // shown.
        if (success && tag == 1){
            final OrderInFoPayBean inFoBean = (OrderInFoPayBean) response;
            if (inFoBean.getStatus() == 1){
                // The same price string fills both the bottom total and the price shown in the
                // dropdown.
                tv_money.setText(inFoBean.getResult().getOrder().getPrice());
                tv_xjmoney.setText(inFoBean.getResult().getOrder().getPrice());
                tv_ordercode.setText(inFoBean.getResult().getOrder().getOrdersn());
                tv_address.setText(inFoBean.getResult().getOrder().getZhaddr());
                // DateUtils.timedate converts createtime for display; the same formatted value is
                // also logged.
                tv_ordertime.setText(DateUtils.timedate(inFoBean.getResult().getOrder().getCreatetime()));
                Log.e(TAG, "httpResponse: "+DateUtils.timedate(inFoBean.getResult().getOrder().getCreatetime()) );
                // Recipient name and mobile are joined with two spaces onto one line.
                tv_name.setText(inFoBean.getResult().getOrder().getAddress_all().getRealname()+"  "+inFoBean.getResult().getOrder().getAddress_all().getMobile());
                //联系客服按钮监听
                rl_callphone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // inFoBean is final so the listener can read it later; the number dialled
                        // is the order's mobile, not the recipient's mobile shown above.
                        callPhone(inFoBean.getResult().getOrder().getMobile());
                    }
                });

                // The saved value hands the order's insurance flag over to PayActivity. It is
                // overwritten each time an order loads successfully; the pay button saves the id.
                SpUtil.getInstance(this).setStringValue("is_lnsurance",inFoBean.getResult().getOrder().getIs_lnsurance());
            }else {
                // A status other than 1 shows the server's message and leaves the fields and the
                // stored insurance flag unchanged.
                ToastUtils.showShort(inFoBean.getResult().getMessage());
            }

        }
    }
}
