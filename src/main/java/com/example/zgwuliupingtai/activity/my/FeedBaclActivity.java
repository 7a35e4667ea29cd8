/*
 * Displays the activity_feed_bacl layout, and only its back area has a handler, which finishes the
 * activity. The layout must be set before initView finds that view.
 */
package com.example.zgwuliupingtai.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.zgwuliupingtai.R;

public class FeedBaclActivity extends AppCompatActivity {

    RelativeLayout rl_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_bacl);

        initView();
        initData();
    }

    private void initView() {
        rl_back=findViewById(R.id.feedback_rl_back);
    }

    private void initData() {
        // finish() is the whole action: nothing on the screen is read or saved here.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }
}
