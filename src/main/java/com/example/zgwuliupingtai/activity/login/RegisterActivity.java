/*
 * Signs a user in by phone number and SMS code. The code button checks the phone, starts a
 * 60-second countdown and requests a code; the go button checks the code, the phone and agreement
 * consent, then posts the login. Both requests go through RtRxOkHttp with this activity as
 * listener, tagged 1 for the code and 2 for the login, and httpResponse dispatches on that tag. A
 * login with status 1 is finished by signedIn. The static request and signedIn helpers are shared
 * with SendCodeActivity.
 */
package com.example.zgwuliupingtai.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.zgwuliupingtai.MainActivity;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.bean.LoginBean;
import com.example.zgwuliupingtai.bean.SendCodeBean;
import com.example.zgwuliupingtai.http.HttpRxListener;
import com.example.zgwuliupingtai.http.RtRxOkHttp;
import com.example.zgwuliupingtai.utils.SpUtils;
import com.example.zgwuliupingtai.view.OnAgreementClickListener;
import com.example.zgwuliupingtai.view.UrAgreementTextView;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class RegisterActivity extends AppCompatActivity implements HttpRxListener {

    private RelativeLayout rl_go;



    private EditText et_phone;
    private RelativeLayout rl_getcodenumder;

    private EditText et_numder;
    private TextView tv_time;
    /**
     * Changed only by the agreement view's hint checkbox callback. It starts false, so login is
     * refused until the user ticks it.
     */
    private Boolean agreed = false;
    /**
     * Kept so onDestroy can cancel the running countdown. Each tap on the code button replaces it
     * with a new timer.
     */
    private MyCountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.bg_white ));
        initView();
        initData();
        UrAgreementTextView urAgreementTextView = findViewById(R.id.tv_agreement);
        urAgreementTextView.setAgreementClickListener(new OnAgreementClickListener() {
            @Override
            public void clickListener(String tag, String agreementtextvalue, boolean isChecked) {
                // Any tag other than "AgreementHintTag" is passed on as agreementType. So the
                // view's tags must match the "0" to "3" cases that AgreementDetailActivity loads.
                if (tag.equals("AgreementHintTag")){
                    // The login button requires consent.
                    agreed = isChecked;
                }else {
                    Intent intent = new Intent(RegisterActivity.this, AgreementDetailActivity.class);
                    intent.putExtra("agreementType",tag);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from writing to views after the activity is destroyed. The timer
        // is null if no code was ever requested.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void initView() {
        rl_go = findViewById(R.id.register_rl_go);
        et_phone = findViewById(R.id.registwe_et_phonecode);
        rl_getcodenumder = findViewById(R.id.registwe_rl_getcodenumder);
        et_numder = findViewById(R.id.registwe_et_a);
        tv_time = findViewById(R.id.registwe_tv_time);
    }

    private void initData() {

        rl_getcodenumder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The go button later reads this field, not the text box. So the login uses the
                // phone from the last code request, even if the field was edited afterwards.
                phonecode = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phonecode)){
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                // 60000 ms in total, ticking every 1000 ms.
                timer = new MyCountDownTimer(60000, 1000);
                timer.start();
                getSendCodeNet(RegisterActivity.this, RegisterActivity.this, phonecode);
            }
        });
        rl_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paw = et_numder.getText().toString();
                // Only the empty check trims. paw keeps the raw text, so any surrounding spaces
                // are sent with the code.
                if (TextUtils.isEmpty(et_numder.getText().toString().trim())){
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                // phonecode is null until the code button has passed its check, so this stops a
                // login attempted before any code request.
                if (TextUtils.isEmpty(phonecode)){
                    ToastUtils.showShort("请输入手机号码");
                    return;
                }
                if (!agreed){
                    ToastUtils.showShort("请先阅读并同意协议");
                    return;
                }
                getLoginNet(RegisterActivity.this, RegisterActivity.this, phonecode, paw);
            }
        });
    }
    /** Also signs in again from SendCodeActivity. */
    static void getLoginNet(Context context, HttpRxListener listener, String phonecode, String paw) {
        // The SMS code travels in the "pwd" field. Tag 2 sends the reply to the login branch of
        // the listener's httpResponse.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phonecode);
        params.put("pwd", paw);
        Observable<LoginBean> rtrxBean = RtRxOkHttp.getApiService().getLoginNet(params);
        RtRxOkHttp.getInstance().createRtRx(context, rtrxBean, listener, 2);
    }

    String phonecode ;
    private String paw;
    private class MyCountDownTimer extends CountDownTimer {

        /**
         * CountDownTimer(long millisInFuture, long countDownInterval) 的参数含义为：

         millisInFuture:表示以毫秒为单位 倒计时的总数

         例如 millisInFuture=1000 表示1秒

         countDownInterval:表示 间隔 多少毫秒 调用一次 onTick()

         例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         * @param millisInFuture
         * @param countDownInterval
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Runs on every tick, including the first one right after start. This keeps the button
            // disabled for the whole countdown, so taps can't start overlapping timers.
            rl_getcodenumder.setClickable(false);
            // Integer division gives whole seconds, e.g. 59999 / 1000 = 59, shown as "59秒".
            tv_time.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            tv_time.setText("重新获取");
            // The button works again only once the countdown ends.
            rl_getcodenumder.setClickable(true);
        }
    }
    /** Also asks for SendCodeActivity's code. */
    static void getSendCodeNet(Context context, HttpRxListener listener, String phonecode) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phonecode);
        // imgcode is fixed at "0" and temp at "sms_reg" for both screens that use this helper. Tag
        // 1 sends the reply to the code branch.
        params.put("imgcode", "0");
        params.put("temp", "sms_reg");
        Observable<SendCodeBean> rtrxBean = RtRxOkHttp.getApiService().getSendCodeNet(params);
        RtRxOkHttp.getInstance().createRtRx(context, rtrxBean, listener, 1);
    }

    @Override
    public void httpResponse(Object bean, boolean success, int type) {
        // When success is false neither branch does anything, so a failed request shows no message
        // here.
        switch (type) {
            case 1:
                if (success) {
                    SendCodeBean sendCodeBean = (SendCodeBean) bean;
                    // Both status branches show the server's message the same way.
                    if (sendCodeBean.getStatus() == 1) {
                        ToastUtils.showShort(sendCodeBean.getResult().getMessage());
                    } else {
                        ToastUtils.showShort(sendCodeBean.getResult().getMessage());
                    }
                }
                break;
            case 2:
                if (success) {
                    LoginBean loginBean = (LoginBean) bean;
                    // Only status 1 counts as signed in. Any other status shows the server's
                    // message and the user stays on this screen.
                    if (loginBean.getStatus()==1){
                        signedIn(this, loginBean);
                    }else {
                        ToastUtils.showShort(loginBean.getResult().getMessage());
                    }

                }
                break;
            default:
                break;
        }
    }
    /** Stores the login and opens MainActivity; SendCodeActivity signs in again the same way. */
    static void signedIn(Context context, LoginBean loginBean) {
        // Token, phone and id all come from the login result. StartPageActivityActivity checks
        // this stored token to skip the login screen on later launches.
        SpUtils.saveToken(context,loginBean.getResult().getToken());
        SpUtils.savePhoneCode(context,loginBean.getResult().getMobile());
        SpUtils.saveId(context,loginBean.getResult().getId());
        ToastUtils.showShort(loginBean.getResult().getMessage());
        // The user id returned by the server is registered as the push alias.
        JPushInterface.setAlias(context,3600,loginBean.getResult().getId());
        // The calling activity is not finished here.
        context.startActivity(new Intent(context,MainActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {//屏蔽返回键

            // Returning true consumes every back press. All other keys get the default handling.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
