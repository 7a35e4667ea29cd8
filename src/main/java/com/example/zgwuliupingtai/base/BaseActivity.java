/*
 * Base screen that runs the subclass hooks initView then initData during onCreate, and then wires
 * a shared title bar if the layout has one. The back button and title views are looked up after
 * both hooks return. This means the content view must already be set by then, usually inside
 * initView, or both lookups return null. The title shown at creation comes from getActionTvTitle.
 * setActionTvTitle can change it later.
 */
package com.example.zgwuliupingtai.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.zgwuliupingtai.R;

public abstract class BaseActivity extends AppCompatActivity {
    private TextView action_tv_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        //获取title上bar的返回键id
        View backButton = findViewById(R.id.action_img_back);
        action_tv_title = findViewById(R.id.action_tv_title);

        // A layout without the back button returns null, so the listener is skipped instead of
        // crashing.
        if (backButton != null) {//点击监控
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // The title is read once here, after initData, so a subclass can compute it from data
        // loaded there.
        if (action_tv_title != null) {
            //根据每个页面设置的不同设置不同的title
            action_tv_title.setText(getActionTvTitle());
        }
    }

    /**
     * 设置title
     */
    public void setActionTvTitle(String actionTvTitle) {
        // Null or empty titles are ignored. A call made before onCreate has found the title view
        // also does nothing, because the field is still null.
        if (!TextUtils.isEmpty(actionTvTitle) && action_tv_title != null) {
            action_tv_title.setText(actionTvTitle);
        }
    }

    public abstract void initView();

    public abstract void initData();

    /**
     * Subclasses override this to supply a title. The default empty string leaves the layout's own
     * text blank.
     */
    public String getActionTvTitle() {
        //默认在基类里提供一个方法
        return "";
    }
}
