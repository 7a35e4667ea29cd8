package com.example.zgwuliupingtai.listener;

import android.view.View;

/**
 * Called when the user presses the retry button of an OcrAlertDialog.
 */
public interface OcrAlertDialogListener {

    void onClick(View view);
}
