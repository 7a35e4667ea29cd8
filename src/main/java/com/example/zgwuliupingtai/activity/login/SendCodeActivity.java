/*
 * Reuses RegisterActivity's static helpers for both requests and for finishing the login, so the
 * tags 1 and 2 and the success steps match that screen. The phone comes from SpUtils, not from
 * user input. The code request goes out as soon as initData runs, with no countdown or resend
 * control among the bound views.
 */
package com.example.zgwuliupingtai.activity.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.base.BaseActivity;
import com.example.zgwuliupingtai.bean.LoginBean;
import com.example.zgwuliupingtai.bean.SendCodeBean;
import com.example.zgwuliupingtai.http.HttpRxListener;
import com.example.zgwuliupingtai.utils.SpUtils;

/**
 * Code entry screen for signing in again: on opening it asks for an SMS code for the stored phone,
 * and the button signs in with that phone and the typed code, as RegisterActivity does.
 */
public class SendCodeActivity extends BaseActivity implements HttpRxListener {


    @Override
    public void initView() {
        setContentView(R.layout.activity_send_code);
        rl_back = findViewById(R.id.sendcode_rl_back);
        bt_login = findViewById(R.id.sendcode_bt_login);
        et_a = findViewById(R.id.sendcode_et_a);
    }

    @Override
    public void initData() {
        // This is the phone saved by a previous successful login through signedIn. It is loaded
        // once and used for both the code request and the login.
        phonecode = SpUtils.getPhoneCode(this);
        // Sent once per initData call; the reply arrives in httpResponse with tag 1.
        RegisterActivity.getSendCodeNet(this, this, phonecode);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // paw is stored untrimmed while the check below uses the trimmed text.
                paw = et_a.getText().toString();
                if (TextUtils.isEmpty(et_a.getText().toString().trim())){
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                RegisterActivity.getLoginNet(SendCodeActivity.this, SendCodeActivity.this, phonecode, paw);
            }
        });
    }

    @Override
    public void httpResponse(Object bean, boolean success, int type) {
        // Failed requests are dropped silently, matching RegisterActivity, where a failure also
        // shows nothing.
        if (!success) {
            return;
        }
        if (type == 1) {
            // The code reply's message is shown whatever its status.
            ToastUtils.showShort(((SendCodeBean) bean).getResult().getMessage());
        } else if (type == 2) {
            LoginBean loginBean = (LoginBean) bean;
            if (loginBean.getStatus() == 1) {
                // Saves token, phone and id again and opens MainActivity. This screen is not
                // finished.
                RegisterActivity.signedIn(this, loginBean);
            } else {
                ToastUtils.showShort(loginBean.getResult().getMessage());
            }
        }
    }

 private Button bt_login;
    private RelativeLayout rl_back;
    private EditText et_a;
    private String paw ;
    private String phonecode;
}
