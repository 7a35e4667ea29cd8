package com.example.zgwuliupingtai.activity.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.base.BaseActivity;

/**
 * Code entry screen; the button only checks that a code was typed and sends nothing.
 */
public class SendCodeActivity extends BaseActivity {


    @Override
    public void initView() {
        setContentView(R.layout.activity_send_code);
        rl_back = (RelativeLayout) findViewById(R.id.sendcode_rl_back);
        bt_login = (Button) findViewById(R.id.sendcode_bt_login);
        et_a = (EditText) findViewById(R.id.sendcode_et_a);
    }

    @Override
    public void initData() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // paw is stored untrimmed while the check below uses the trimmed text; it is not
                // read anywhere else.
                paw = et_a.getText().toString();
                if (TextUtils.isEmpty(et_a.getText().toString().trim())){
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
            }
        });
    }
 private Button bt_login;
    private RelativeLayout rl_back;
    private EditText et_a;
    private String paw ;
}
