/*
 * Runs a screen for changing the phone number. Tapping the get-code area starts a 60-second
 * countdown that shows the seconds left and blocks further taps until it ends. The confirm button
 * checks that the code and new-number fields are filled in. initView has to run before initData
 * because the listeners and the timer callbacks use the views it looks up. The countdown object is
 * kept in a field so that onDestroy can cancel it.
 */
package com.example.zgwuliupingtai.activity.my;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.example.zgwuliupingtai.R;

public class AlterPhoneNumberActivity extends AppCompatActivity {

    private RelativeLayout rl_back,rl_codenumder;
    private Button bt_confirm;
    private TextView tv_tishi,tv_time;
    private EditText et_codenumder,et_phonenumder;
    /**
     * Holds the most recently started countdown. It stays null until the first tap on the get-code
     * area, which is why onDestroy checks it before cancelling.
     */
    private MyCountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_phone_number);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further onTick or onFinish calls, so the countdown does not keep
        // writing to the views of a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void initView() {
        rl_back = findViewById(R.id.alter_rl_back);
        rl_codenumder = findViewById(R.id.alter_rl_getcodenumder);
        tv_time = findViewById(R.id.alter_tv_time);
        tv_tishi = findViewById(R.id.alter_tv_tishi);
        bt_confirm = findViewById(R.id.alter_bt_confirm);
        et_codenumder = findViewById(R.id.alter_et_codenumder);
        et_phonenumder = findViewById(R.id.alter_et_phonenumder);
    }

    private void initData() {
        rl_codenumder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 60000 ms total with a 1000 ms tick shows about 60 down to 1 seconds; each click
                // creates and starts a new timer, kept so that onDestroy can cancel it.
                timer = new MyCountDownTimer(60000, 1000);
                timer.start();

            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //确认
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two checks are independent. If both fields are empty, both toasts are
                // requested one after the other. If both are filled, the handler does nothing
                // more.
                if (TextUtils.isEmpty(et_codenumder.getText())){
                    ToastUtils.showShort("请输入验证码");
                }
                if (TextUtils.isEmpty(et_phonenumder.getText())){
                    ToastUtils.showShort("请输入要修改的手机号");
                }

            }
        });
    }

    /**
     * Inner (non-static) class, so its callbacks can reach the activity's rl_codenumder and
     * tv_time fields directly.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps the get-code area, which holds the click listener, from taking clicks while
            // counting down.
            rl_codenumder.setClickable(false);
            // Integer division drops the fraction, so 59500 ms left is shown as "59秒".
            tv_time.setText(millisUntilFinished /1000L +"秒");
        }

        @Override
        public void onFinish() {
            // Restores the retry label and makes the area clickable again, so the next tap can
            // start a fresh countdown.
            tv_time.setText("重新获取");
            rl_codenumder.setClickable(true);
        }

    }
}
