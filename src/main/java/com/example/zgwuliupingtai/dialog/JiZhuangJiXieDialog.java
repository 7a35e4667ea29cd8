/*
 * A bottom-anchored, full-width dialog lets the user pick one of four option rows and reports the
 * choice as a code from 1 to 4. Tapping a row highlights it, greys the other three and records the
 * row's code in dsp. The confirm button passes that code to the listener set through
 * setOnDSPClickListener, if there is one, and then closes the dialog. The back button closes
 * without reporting anything. onCreate must run initView before initData, because the click
 * handlers use the view fields that initView fills.
 */
package com.example.zgwuliupingtai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.example.zgwuliupingtai.R;

public class JiZhuangJiXieDialog extends Dialog {
    private String TAG =  "JiZhuangJiXieDialog";
    private RelativeLayout rl_back,rl_ok;
    private LinearLayout ll_yizyix,ll_yizliangx,ll_liangzyix,ll_liangzliangx;
    private TextView tv_yizyix,tv_yizliangx,tv_liangzyix,tv_liangzliangx;
    /**
     * Holds the code of the selected row, from 1 to 4. It starts at 1, so confirming without
     * tapping any row reports the first row's code.
     */
    private int dsp = 1;

    public JiZhuangJiXieDialog(Context context) {
        super(context);
    }

    public JiZhuangJiXieDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, because findViewById on a Dialog searches
        // this content view and would otherwise return null.
        setContentView(R.layout.dialog_jizhuangjx);
        // This blocks dismissal by outside taps only; the back key can still cancel the dialog,
        // and then no code is reported.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window attributes are changed and then written back with setAttributes. Bottom
        // gravity, full width and content height make a panel that sits on the bottom edge.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        // This order matters: initData attaches listeners to the fields that initView assigns.
        initView();
        initData();
    }

    private void initView(){
        rl_back = findViewById(R.id.dialog_jzjx_bcak);
        rl_ok = findViewById(R.id.dialog_jzjx_ok);

        ll_yizyix = findViewById(R.id.dialog_ll_yizyix);
        ll_yizliangx = findViewById(R.id.dialog_ll_yizliangx);
        ll_liangzyix = findViewById(R.id.dialog_ll_laingzyix);
        ll_liangzliangx = findViewById(R.id.dialog_ll_laingzliangx);

        tv_yizyix = findViewById(R.id.dialog_tv_yizyix);
        tv_yizliangx = findViewById(R.id.dialog_tv_yizliangx);
        tv_liangzyix = findViewById(R.id.dialog_tv_laingzyix);
        tv_liangzliangx = findViewById(R.id.dialog_tv_laingzliangx);
    }

    private void initData(){
        // The back button only closes the dialog; any selection in dsp is dropped without a
        // callback.
        rl_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        rl_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so the listener sees the final dsp while the
                // dialog is still showing. With no listener, confirm simply closes.
                if (onDspClickListener!=null){
                    onDspClickListener.onDspClick(dsp);
                }
                dismiss();
            }
        });
        // Each row handler repaints all four rows, not just the tapped one, so exactly one row
        // shows fense/orange whatever was picked before. Row codes are yizyix 1, yizliangx 2,
        // liangzyix 3, liangzliangx 4.
        ll_yizyix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_yizyix.setBackgroundResource(R.drawable.drawable_bg_fense);
                ll_yizliangx.setBackgroundResource(R.drawable.drawable_bg_huise);
                ll_liangzyix.setBackgroundResource(R.drawable.drawable_bg_huise);
                ll_liangzliangx.setBackgroundResource(R.drawable.drawable_bg_huise);
                tv_yizyix.setTextColor(ColorUtils.getColor(R.color.tv_orange));
                tv_yizliangx.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_liangzyix.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_liangzliangx.setTextColor(ColorUtils.getColor(R.color.tv_black));
                // Only this assignment changes what confirm reports; the repaint above is visual
                // only.
                dsp = 1;
            }
        });
        ll_yizliangx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_yizyix.setBackgroundResource(R.drawable.drawable_bg_huise);
                ll_yizliangx.setBackgroundResource(R.drawable.drawable_bg_fense);
                ll_liangzyix.setBackgroundResource(R.drawable.drawable_bg_huise);
                ll_liangzliangx.setBackgroundResource(R.drawable.drawable_bg_huise);
                tv_yizyix.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_yizliangx.setTextColor(ColorUtils.getColor(R.color.tv_orange));
                tv_liangzyix.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_liangzliangx.setTextColor(ColorUtils.getColor(R.color.tv_black));
                dsp = 2;
            }
        });
        // For example, tapping this row gives ll_liangzyix the fense background and tv_liangzyix
        // orange text, turns the other three grey and black, and sets dsp to 3.
        ll_liangzyix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_yizyix.setBackgroundResource(R.drawable.drawable_bg_huise);
                ll_yizliangx.setBackgroundResource(R.drawable.drawable_bg_huise);
                ll_liangzyix.setBackgroundResource(R.drawable.drawable_bg_fense);
                ll_liangzliangx.setBackgroundResource(R.drawable.drawable_bg_huise);
                tv_yizyix.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_yizliangx.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_liangzyix.setTextColor(ColorUtils.getColor(R.color.tv_orange));
                tv_liangzliangx.setTextColor(ColorUtils.getColor(R.color.tv_black));
                dsp = 3;
            }
        });
        ll_liangzliangx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_yizyix.setBackgroundResource(R.drawable.drawable_bg_huise);
                ll_yizliangx.setBackgroundResource(R.drawable.drawable_bg_huise);
                ll_liangzyix.setBackgroundResource(R.drawable.drawable_bg_huise);
                ll_liangzliangx.setBackgroundResource(R.drawable.drawable_bg_fense);
                tv_yizyix.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_yizliangx.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_liangzyix.setTextColor(ColorUtils.getColor(R.color.tv_black));
                tv_liangzliangx.setTextColor(ColorUtils.getColor(R.color.tv_orange));
                dsp = 4;
            }
        });
    }

    /**
     * Package-private and null until set; while null, confirm reports nothing.
     */
    JiZhuangJiXieDialog.onDspClickListener onDspClickListener;
    /**
     * This may be called before or after show, since the listener is read only at the moment
     * confirm is tapped.
     */
    public void setOnDSPClickListener(JiZhuangJiXieDialog.onDspClickListener onDspClickListener) {
        this.onDspClickListener = onDspClickListener;
    }
    /**
     * The listener receives the dsp code, always one of 1, 2, 3 or 4 as assigned by the row
     * handlers.
     */
    public interface onDspClickListener{
        void onDspClick(int dsp);
    }
}
