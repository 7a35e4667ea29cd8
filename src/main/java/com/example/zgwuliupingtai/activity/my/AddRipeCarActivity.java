/*
 * Shows the activity_add_ripe_car screen, where the only wired behaviour is the back area closing
 * it. onCreate inflates the layout first so that initView can find the back view and initData can
 * attach its handler.
 */
package com.example.zgwuliupingtai.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.zgwuliupingtai.R;

public class AddRipeCarActivity extends AppCompatActivity {

    RelativeLayout rl_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ripe_car);

        initView();
        initData();
    }

    private void initView() {
        rl_back=findViewById(R.id.addripe_rl_back);
    }

    private void initData() {
        // finish() closes only this activity and leaves the rest of the task untouched.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }
}
