/*
 * A screen with a back row that closes it and two controls, a row and a button, that each open
 * AddRipeCarActivity. onCreate inflates the layout. Then initView looks up the three views and
 * initData attaches the click listeners. initView must run first, or the listeners would be set on
 * null fields.
 */
package com.example.zgwuliupingtai.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.zgwuliupingtai.R;

public class RipeCarActivity extends AppCompatActivity {
    RelativeLayout rl_back;
    RelativeLayout rl_add;
    Button bt_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ripe_car);
        initView();
        initData();
    }

    private void initView() {
        rl_back = findViewById(R.id.ripe_rl_back);
        rl_add = findViewById(R.id.ripe_rl_add);
        bt_add = findViewById(R.id.ripe_bt_add);
    }

    private void initData() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This starts the screen with startActivity rather than for a result, so nothing
                // comes back here when AddRipeCarActivity closes.
                startActivity(new Intent(RipeCarActivity.this, AddRipeCarActivity.class));
            }
        });
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RipeCarActivity.this, AddRipeCarActivity.class));
            }
        });
    }
}
