/*
 * Manages a form with two mutually exclusive option panels, ll_xuanxiang and ll_xuanxiang2.
 * Tapping ll_gongsmp shows the second panel, tapping ll_yingyzz shows the first, and the back area
 * closes the screen. The views are looked up in initView, which must run before initData attaches
 * the listeners.
 */
package com.example.zgwuliupingtai.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.zgwuliupingtai.R;

public class CompleteInformationActivity extends AppCompatActivity {

    RelativeLayout rl_back;
    LinearLayout ll_gongsmp, ll_xuanxiang, ll_xuanxiang2, ll_yingyzz;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_information);

        initView();
        initData();
    }

    private void initView() {
        rl_back = findViewById(R.id.complete_rl_back);
        ll_gongsmp = findViewById(R.id.complete_ll_gongsimingpian);
        ll_xuanxiang = findViewById(R.id.complete_ll_xuanxiang);
        ll_xuanxiang2 = findViewById(R.id.complete_ll_xuanxiang2);
        ll_yingyzz = findViewById(R.id.complete_ll_yingyezhizhao);
    }

    private void initData() {
        // Hides the first panel before showing the second, so only one of the two is visible after
        // the tap.
        ll_gongsmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_xuanxiang.setVisibility(View.GONE);
                ll_xuanxiang2.setVisibility(View.VISIBLE);
                
            }
        });

        // Mirror of the handler above: it swaps the panels back, hiding the second and showing the
        // first.
        ll_yingyzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_xuanxiang2.setVisibility(View.GONE);
                ll_xuanxiang.setVisibility(View.VISIBLE);

            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }
}
