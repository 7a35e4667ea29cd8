/*
 * A yes/no dialog whose title, message, button words and listeners are set before it is shown,
 * then applied once in onCreate. A null word keeps the layout's text. Touches outside the dialog
 * do not close it. The no button shows only when a no listener is set. Clicks call the listener
 * but do not dismiss the dialog.
 */
package com.example.zgwuliupingtai.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.zgwuliupingtai.R;

/**
 * A small question dialog: a title, a message and a yes and a no button, each with its own
 * listener and word; the no button shows only when it has a listener.
 */
public class CustomDialog extends Dialog {
    /**
     * A field left null keeps the text from dialog_custom.
     */
    private String titleStr, messageStr, yesStr, noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public CustomDialog(@NonNull Context context) {
        // Uses the app's DialogSet style for the window.
        super(context, R.style.DialogSet);
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public void setYesOnclickListener(String str, onYesOnclickListener listener) {
        // A null word keeps the one set before.
        if (str != null) yesStr = str;
        // The listener is replaced even when the new one is null, which then hides the no button
        // or makes yes do nothing.
        yesOnclickListener = listener;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        if (str != null) noStr = str;
        noOnclickListener = listener;
    }

    /**
     * Only stores the title; it takes effect only if set before onCreate runs, which is on first
     * show.
     */
    public void setTitle(String title) {
        titleStr = title;
    }

    public void setMessage(String message) {
        messageStr = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        // Blocks only outside touches; the back key still cancels the dialog as usual.
        setCanceledOnTouchOutside(false);
        TextView title = findViewById(R.id.custom_tv_title);
        TextView message = findViewById(R.id.custom_tv_message);
        TextView yes = findViewById(R.id.custom_bt_yes);
        TextView no = findViewById(R.id.custom_bt_no);
        if (titleStr != null) title.setText(titleStr);
        if (messageStr != null) message.setText(messageStr);
        if (yesStr != null) yes.setText(yesStr);
        if (noStr != null) no.setText(noStr);
        // Without a no listener the dialog has the yes button only.
        no.setVisibility(noOnclickListener == null ? View.GONE : View.VISIBLE);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after the click unless the listener dismisses it.
                if (yesOnclickListener != null) yesOnclickListener.onYesClick();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with yes, the listener must dismiss the dialog itself.
                if (noOnclickListener != null) noOnclickListener.onNoClick();
            }
        });
    }
}
