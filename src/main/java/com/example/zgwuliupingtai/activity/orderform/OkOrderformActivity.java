/*
 * Shows a completed-order screen whose two buttons either close it or open BackMoneyActivity. It
 * extends AppCompatActivity directly and calls its own initView and initData from onCreate.
 */
package com.example.zgwuliupingtai.activity.orderform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.zgwuliupingtai.R;

public class OkOrderformActivity extends AppCompatActivity {

    private RelativeLayout rl_back,rl_backmoney;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView, since findViewById finds nothing until it is.
        setContentView(R.layout.activity_ok_orderform);
         initView();
         initData();
    }

    private void initView() {
        rl_back=findViewById(R.id.okorder_rl_back);
        rl_backmoney=findViewById(R.id.okorder_rl_backmoney);
    }

    private void initData() {
        rl_backmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap launches a new BackMoneyActivity with no extras and leaves this screen
                // on the back stack.
                startActivity(new Intent(OkOrderformActivity.this,BackMoneyActivity.class));
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
