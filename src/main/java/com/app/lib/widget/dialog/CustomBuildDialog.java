/*
 * Builds a dialog from a layout resource through a chained params object: the setters on
 * CustomBuildDialogParams fill one instance, and create wraps that same instance in a dialog
 * without copying it. When the dialog is first created, it drops the title bar, sets the layout,
 * makes the window background transparent, applies the gravity and attaches a click handler to
 * each listed view. The handlers read the dismiss flag and the listener at click time, so later
 * changes to the params still affect clicks. Ids added after onCreate are never wired.
 */
package com.app.lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog built from a layout id: the views named with setViewIdOnclick report their clicks to one
 * OnClickListener, and close the dialog first unless setOnClickDismiss(false) was given.
 */
public class CustomBuildDialog extends Dialog {

    private final CustomBuildDialogParams params;

    /**
     * Private, so a dialog can only be obtained through CustomBuildDialogParams.create.
     */
    private CustomBuildDialog(Context context, CustomBuildDialogParams params) {
        super(context);
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window rejects feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(params.layoutId);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(params.gravity);
        }
        // An id whose view is not in the layout is skipped silently. An id added twice just
        // replaces its own handler.
        for (int id : params.viewIds) {
            View view = findViewById(id);
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal comes before the listener, so with the default of true the
                    // listener sees a dialog that is already dismissed. With false, the listener
                    // must dismiss the dialog itself.
                    if (params.onClickDismiss) {
                        dismiss();
                    }
                    if (params.listener != null) {
                        params.listener.onClick(CustomBuildDialog.this, v);
                    }
                }
            });
        }
    }

    public interface OnClickListener {
        void onClick(Dialog dialog, View view);
    }

    public static class CustomBuildDialogParams {
        private int layoutId;
        private int gravity = android.view.Gravity.CENTER;
        private boolean onClickDismiss = true;
        private final List<Integer> viewIds = new ArrayList<>();
        private OnClickListener listener;

        public CustomBuildDialogParams setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /** Adds one more clickable view id; may be called for each view. */
        public CustomBuildDialogParams setViewIdOnclick(int viewId) {
            viewIds.add(viewId);
            return this;
        }

        public CustomBuildDialogParams setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public CustomBuildDialogParams setOnClickDismiss(boolean onClickDismiss) {
            this.onClickDismiss = onClickDismiss;
            return this;
        }

        public CustomBuildDialogParams setOnClickListener(OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public CustomBuildDialog create(Context context) {
            return new CustomBuildDialog(context, this);
        }
    }
}
