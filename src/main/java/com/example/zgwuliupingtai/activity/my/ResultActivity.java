/*
 * Fills the result screen from the launching intent's extras and closes when the done button is
 * pressed.
 */
package com.example.zgwuliupingtai.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.zgwuliupingtai.R;

/**
 * Shows the outcome of identity verification that LivenessActivity hands over: "result" (passed
 * or not), "hint" (why it failed) and "msg" (the verification server's answer).
 */
public class ResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // A missing "result" extra reads as false, so the screen shows the failure text in orange.
        boolean success = getIntent().getBooleanExtra("result", false);
        TextView tvState = findViewById(R.id.result_tv_state);
        tvState.setText(success ? "认证成功" : "认证失败");
        tvState.setTextColor(getResources().getColor(success ? R.color.bg_green : R.color.tv_orange));
        TextView tvHint = findViewById(R.id.result_tv_hint);
        String hint = getIntent().getStringExtra("hint");
        tvHint.setText(hint);
        // The hint line is hidden only when the extra is absent; an empty string still shows it.
        tvHint.setVisibility(hint == null ? View.GONE : View.VISIBLE);
        TextView tvMsg = findViewById(R.id.result_tv_msg);
        // A missing "msg" extra leaves the text view empty.
        tvMsg.setText(getIntent().getStringExtra("msg"));
        findViewById(R.id.result_btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whatever screen lies below in the task.
                finish();
            }
        });
    }
}
