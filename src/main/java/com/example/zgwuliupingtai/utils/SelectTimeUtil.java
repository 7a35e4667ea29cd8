package com.example.zgwuliupingtai.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a loading time: first the day, then the hour and minute, and writes it into the given
 * TextView as "yyyy-MM-dd HH:mm". Cancelling either step leaves the text as it was.
 */
public class SelectTimeUtil {
    public static void showPickerView(final Activity activity, final TextView textView) {
        final Calendar now = Calendar.getInstance();
        DatePickerDialog dateDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        textView.setText(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute));
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // A loading time lies ahead, so days before today are not offered.
        dateDialog.getDatePicker().setMinDate(now.getTimeInMillis() - 1000);
        dateDialog.show();
    }
}
