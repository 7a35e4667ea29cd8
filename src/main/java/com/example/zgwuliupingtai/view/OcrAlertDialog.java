/*
 * Shows a message in a dialog that back presses and outside taps cannot close, with a retry button
 * that dismisses it and passes the click on to the listener. setMsg may be called before or after
 * onCreate: it always stores the text and updates the TextView only once onCreate has found it.
 */
package com.example.zgwuliupingtai.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.listener.OcrAlertDialogListener;

/**
 * Tells why the liveness check stopped and offers a retry; it closes only through that button.
 */
public class OcrAlertDialog extends Dialog {

    private String msg;
    private TextView tvMsg;
    private final OcrAlertDialogListener listener;

    public OcrAlertDialog(Context context, String msg, OcrAlertDialogListener listener) {
        super(context, R.style.DialogSet);
        this.msg = msg;
        this.listener = listener;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liveness_dialog_alert);
        tvMsg = findViewById(R.id.liveness_alert_msg);
        tvMsg.setText(msg);
        findViewById(R.id.liveness_alert_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means a listener that restarts the check or opens another
                // dialog does so after this one is gone.
                dismiss();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    public void setMsg(String msg) {
        this.msg = msg;
        if (tvMsg != null) {
            tvMsg.setText(msg);
        }
    }
}
