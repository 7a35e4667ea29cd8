/*
 * A centered confirmation dialog that the user cannot cancel with the back key or an outside tap,
 * so one of its two text buttons must be used. Cancel just closes it. Confirm calls
 * SpUtils.clearLoginInfo, starts RegisterActivity from the dialog's context and then closes.
 */
package com.example.zgwuliupingtai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.activity.login.RegisterActivity;
import com.example.zgwuliupingtai.utils.SpUtils;

public class QuitLoginDialog extends Dialog {
    private TextView tv_cancel,tv_confirm;

    public QuitLoginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quitlogin);
        // Without this, back or an outside tap could close the dialog, leaving neither button
        // chosen.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        initView();
        initData();
    }

    private void initView(){
        tv_cancel = findViewById(R.id.dialog_quitlogin_tv_cancel);
        tv_confirm = findViewById(R.id.dialog_quitlogin_tv_confirm);
    }

    private void initData(){
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login info is cleared before RegisterActivity is started, so the clearing is
                // done by the time the new screen is launched.
                SpUtils.clearLoginInfo(getContext());
                // The Intent carries no extras or flags; it only names RegisterActivity.
                getContext().startActivity(new Intent(getContext(),RegisterActivity.class));
                dismiss();
            }
        });
    }
}
