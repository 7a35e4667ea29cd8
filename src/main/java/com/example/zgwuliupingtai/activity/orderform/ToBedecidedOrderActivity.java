/*
 * Shows the details of one pending order and lets the user change the consignee's phone number
 * through a verification-code dialog. initData reads the order id from the intent and requests the
 * order; httpResponse is the single callback for all three requests, told apart by tag: 1 fills
 * the detail views, 2 starts a 60-second resend countdown, and 3 reports the change result.
 * Tapping the shipper phone row opens the dialog, whose buttons call modifyPhoneSendCode and
 * modifyPhone. The timer and the dialog's code button are held in fields so that the countdown,
 * the dialog clicks and onDestroy share them.
 */
package com.example.zgwuliupingtai.activity.orderform;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.lib.utils.StringUtils;
import com.app.lib.widget.dialog.CustomBuildDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.base.BaseActivity;
import com.example.zgwuliupingtai.bean.OrderInFoBean;
import com.example.zgwuliupingtai.bean.StatusBean;
import com.example.zgwuliupingtai.http.HttpRxListener;
import com.example.zgwuliupingtai.http.RtRxOkHttp;
import com.example.zgwuliupingtai.utils.DateUtils;
import com.example.zgwuliupingtai.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class ToBedecidedOrderActivity extends BaseActivity implements HttpRxListener, View.OnClickListener {

    private String TAG="ToBedecidedOrderActivity";
    private RelativeLayout rl_back;
    private TextView tv_money,tv_xjmoney,tv_code,tv_time;

    private String id;
    private TextView tv_ordercode,tv_zdizhi,tv_goodsinfo,tv_carlong,tv_jzhuanjxie,tv_ztime,tv_payfs,tv_fahuoname;
    private TextView tv_z_name,tv_z_phone,tv_x_name,tv_x_phone,tv_x_address,tv_beizhu;

    //验证码弹窗
    private TextView dialog_tv_code;
    /**
     * Holds the latest resend countdown so onDestroy can cancel it; each successful send-code
     * response creates and starts a new one.
     */
    private CountDownTimer timer;
    /**
     * Built lazily on the first open and then reused, so later opens show the same dialog
     * instance.
     */
    private CustomBuildDialog modifyDialog = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_to_bedecided_order);
        rl_back=findViewById(R.id.tobedecidedorder_rl_back);
        tv_money=findViewById(R.id.tobedecidedorder_tv_money);
        tv_xjmoney=findViewById(R.id.tobedecidedorder_tv_xjmoney);
        tv_code=findViewById(R.id.tobedecidedorder_tv_ordercode);
        tv_time=findViewById(R.id.tobedecidedorder_tv_ordertime);
        tv_ordercode=findViewById(R.id.cancellorder_tv_ordercode);
        tv_zdizhi=findViewById(R.id.cancellorder_tv_zdizhi);
        tv_goodsinfo=findViewById(R.id.cancellorder_tv_goodsinfo);
        tv_carlong=findViewById(R.id.cancellorder_tv_carlong);
        tv_jzhuanjxie=findViewById(R.id.cancellorder_tv_jzhuanjxie);
        tv_ztime=findViewById(R.id.cancellorder_tv_ztime);
        tv_payfs=findViewById(R.id.cancellorder_tv_payfs);
        tv_fahuoname=findViewById(R.id.cancellorder_tv_fahuoname);
        tv_z_name=findViewById(R.id.tv_z_name);
        tv_z_phone=findViewById(R.id.tv_z_phone);
        tv_x_name=findViewById(R.id.tv_x_name);
        tv_x_phone=findViewById(R.id.tv_x_phone);
        tv_x_address=findViewById(R.id.tv_x_address);
        tv_beizhu=findViewById(R.id.tv_beizhu);
        // This row is the only view wired to this class's onClick, which makes it the one entry
        // point to the phone-change dialog.
        tv_z_phone.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The order id sent by the caller; it is used both for the detail request and as orderid
        // when the phone is changed.
        id=getIntent().getStringExtra("id");
        Log.e(TAG, "initData: "+id);
        getOrderInFoNet();
        // rl_back is assigned in initView, so this relies on initView having run before initData.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 获取订单信息网络请求
     */
    private void getOrderInFoNet() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtils.getToken(this));
        map.put("uid", SpUtils.getId(this));
        map.put("id", id);
        Observable<OrderInFoBean> observable = RtRxOkHttp.getApiService().getOrderInFoDecidedNet(map);
        // Tag 1 sends the result to case 1 of httpResponse.
        RtRxOkHttp.getInstance().createRtRx(this, observable, this, 1);
    }

    @Override
    public void httpResponse(Object response, boolean isSucceed, int tag) {
        if (isSucceed) {
            switch (tag) {
                case 1:
                    OrderInFoBean orderInFoBean= (OrderInFoBean) response;
                    // A status other than 1 leaves every view unchanged and shows only the
                    // server's message.
                    if (orderInFoBean.getStatus()==1){
                        // The same price fills both money views.
                        tv_xjmoney.setText(orderInFoBean.getResult().getOrder().getPrice());
                        tv_money.setText(orderInFoBean.getResult().getOrder().getPrice());
                        tv_code.setText(orderInFoBean.getResult().getOrder().getOrdersn());
                        tv_time.setText(DateUtils.timedate(orderInFoBean.getResult().getOrder().getCreatetime()));
                        tv_ordercode.setText(orderInFoBean.getResult().getOrder().getOrdersn());
                        tv_zdizhi.setText(orderInFoBean.getResult().getOrder().getZhaddr());
                        tv_goodsinfo.setText(orderInFoBean.getResult().getOrder().getHwxx());
                        tv_carlong.setText(orderInFoBean.getResult().getOrder().getCxcc());
                        tv_jzhuanjxie.setText(orderInFoBean.getResult().getOrder().getJzjx());
                        tv_ztime.setText(orderInFoBean.getResult().getOrder().getZhtime());
                        tv_payfs.setText(orderInFoBean.getResult().getOrder().getPaytype());
                        tv_fahuoname.setText(orderInFoBean.getResult().getOrder().getZ_realname());
                        tv_z_name.setText(orderInFoBean.getResult().getOrder().getZ_realname());
                        // The shipper number goes through hidePhone, and a trailing "  >" marks
                        // the row as tappable.
                        tv_z_phone.setText(StringUtils.hidePhone(orderInFoBean.getResult().getOrder().getZ_mobile())+"  >");
                        tv_x_name.setText(orderInFoBean.getResult().getOrder().getAddress_all().getRealname());
                        tv_x_phone.setText(StringUtils.hidePhone(orderInFoBean.getResult().getOrder().getAddress_all().getMobile()));
                        tv_x_address.setText(orderInFoBean.getResult().getOrder().getAddress_all().getAddress());
                        tv_beizhu.setText(orderInFoBean.getResult().getOrder().getRemark());
                    }else {
                        ToastUtils.showShort(orderInFoBean.getResult().getMessage());
                    }
                    break;
                case 2:
                    StatusBean sendCodeBean= (StatusBean) response;

                    // Runs for 60,000 ms and ticks every 1,000 ms. The code button stays
                    // unclickable while it counts, and onFinish makes it clickable again.
                    timer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // dialog_tv_code stays null until a button in the dialog has been
                            // clicked, so the null checks keep ticks from failing before then.
                            if (dialog_tv_code != null) {
                                dialog_tv_code.setClickable(false);
                                // Integer division drops the fraction: with 45,300 ms left, 45300
                                // / 1000 = 45 and the text reads "45秒".
                                dialog_tv_code.setText(millisUntilFinished / 1000 + "秒");
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (dialog_tv_code != null) {
                                dialog_tv_code.setText("立即获取");
                                dialog_tv_code.setClickable(true);
                            }
                        }
                    }.start();
                    ToastUtils.showShort(sendCodeBean.getResult().getMessage());
                    break;
                case 3:
                    StatusBean modifyPhoneBean= (StatusBean) response;
                    // Only the server message is shown; the detail views are not refreshed after a
                    // change.
                    ToastUtils.showShort(modifyPhoneBean.getResult().getMessage());
                    break;
            }
        }
    }

    /**
     * 修改收件人手机号码
     */
    private void showModifyPhoneDialog() {
        if (modifyDialog == null) {
            // setViewIdOnclick is called twice, so both the code button and the submit button send
            // clicks to the listener. With setOnClickDismiss(false), only the submit branch closes
            // the dialog, and it does so itself.
            modifyDialog = new CustomBuildDialog.CustomBuildDialogParams()
                    .setLayoutId(R.layout.dialog_modify_phone)
                    .setViewIdOnclick(R.id.tv_code)
                    .setGravity(Gravity.CENTER)
                    .setOnClickDismiss(false)
                    .setViewIdOnclick(R.id.tv_summit)
                    .setOnClickListener(new CustomBuildDialog.OnClickListener() {
                        @Override
                        public void onClick(final Dialog dialog, View view) {
                            // The field is reassigned from the dialog on every click so the
                            // countdown created in httpResponse can update this button.
                            dialog_tv_code = dialog.findViewById(R.id.tv_code);
                            final EditText et_phone = dialog.findViewById(R.id.edit_phone);
                            final EditText et_code = dialog.findViewById(R.id.edit_code);
                            switch (view.getId()) {
                                case R.id.tv_code:
                                    //验证码
                                    modifyPhoneSendCode(et_phone.getText().toString());
                                    break;
                                case R.id.tv_summit:
                                    //提交
                                    dialog.dismiss();
                                    modifyPhone(et_phone.getText().toString(),et_code.getText().toString());
                                    break;
                            }
                        }
                    }).create(this);
        }
        modifyDialog.show();
    }

    /**
     * 收货人手机号获取验证码
     * @param phone
     */
    private void modifyPhoneSendCode(String phone) {
        // An empty number stops the request before any network call, so no countdown starts.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtils.getToken(this));
        map.put("uid", SpUtils.getId(this));
        map.put("mobile", phone);
        Observable<StatusBean> observable = RtRxOkHttp.getApiService().modifyPhoneSendCode(map);
        // Tag 2 routes the result to the countdown branch of httpResponse.
        RtRxOkHttp.getInstance().createRtRx(this, observable, this, 2);
    }
    /**
     * 修改手机号码
     * @param phone
     * @param code
     */
    private void modifyPhone(String phone,String code){
        // Both inputs are checked in order, phone first, so when both are empty only the phone
        // prompt appears.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtils.getToken(this));
        map.put("uid", SpUtils.getId(this));
        map.put("mobile", phone);
        map.put("verifycode",code);
        // Links the new number to the order this screen was opened with.
        map.put("orderid", id);
        Observable<StatusBean> observable = RtRxOkHttp.getApiService().modifyPhone(map);
        // Tag 3 routes the result to the message-only branch.
        RtRxOkHttp.getInstance().createRtRx(this, observable, this, 3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_z_phone:
                showModifyPhoneDialog();
                break;
        }
    }
}
