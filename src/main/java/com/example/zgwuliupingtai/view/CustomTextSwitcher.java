package com.example.zgwuliupingtai.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * A one-line text switcher that shows the bound lines in turn, each for the given interval, with
 * the given in and out animations. The setters return this so they can be chained.
 */
public class CustomTextSwitcher extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String[] data = new String[0];
    private int index;
    private long interval;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (data.length == 0) return;
            index = (index + 1) % data.length;
            setText(data[index]);
            handler.postDelayed(this, interval);
        }
    };

    public CustomTextSwitcher(Context context) {
        this(context, null);
    }

    public CustomTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        tv.setSingleLine();
        tv.setTextSize(13);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    public CustomTextSwitcher setInAnimation(int animationResId) {
        setInAnimation(getContext(), animationResId);
        return this;
    }

    public CustomTextSwitcher setOutAnimation(int animationResId) {
        setOutAnimation(getContext(), animationResId);
        return this;
    }

    /** Shows the first line at once. */
    public CustomTextSwitcher bindData(String[] data) {
        this.data = data == null ? new String[0] : data;
        index = 0;
        if (this.data.length > 0) setCurrentText(this.data[0]);
        return this;
    }

    /** Moves to the next line every interval milliseconds, until the view is detached. */
    public CustomTextSwitcher startSwitch(long interval) {
        this.interval = interval;
        handler.removeCallbacks(next);
        if (data.length > 1) handler.postDelayed(next, interval);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (interval > 0) startSwitch(interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(next);
    }
}
