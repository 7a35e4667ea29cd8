/*
 * Shows the online service layout. Its only behaviour is the back row, which finishes the activity
 * and returns to the previous screen.
 */
package com.example.zgwuliupingtai.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.zgwuliupingtai.R;

//在线客服
public class OnlineServiceActivity extends AppCompatActivity {

    RelativeLayout rl_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_service);
        initView();
        initData();
    }

    private void initView() {
        // Must run after setContentView so that the back row can be found in the inflated layout.
        rl_back = findViewById(R.id.online_rl_back);
    }

    private void initData() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
