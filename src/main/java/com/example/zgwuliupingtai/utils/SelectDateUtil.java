/*
 * Opens a date dialog on today's date and writes the chosen day into the TextView as zero-padded
 * digits.
 */
package com.example.zgwuliupingtai.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择：弹出日期选择框，选中的日期以 yyyy-MM-dd 写入传入的 TextView
 */
public class SelectDateUtil {

    public static void showPickerView(Activity activity, final TextView textView) {
        // Supplies today's year, month and day as the dialog's starting selection.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month 从 0 开始
                textView.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Nothing changes the TextView until the user confirms. For example, month 0 with day 7
        // becomes "-01-07" at the end of the text.
        dialog.show();
    }
}
