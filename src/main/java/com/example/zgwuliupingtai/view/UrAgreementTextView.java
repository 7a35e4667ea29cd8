/*
 * Builds the agreement line as one spannable: an image span for the checkbox, the hint, then each
 * name from the string array, each range carrying a ClickableSpan. LinkMovementMethod routes taps
 * to those spans. A tap on the hint range flips the checked state and rebuilds the whole text so
 * the other checkbox bitmap is shown, and every tap is reported to the listener with its tag, its
 * text and the current state.
 */
package com.example.zgwuliupingtai.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.zgwuliupingtai.R;

/**
 * 登录页的同意协议一行：勾选框（UrImageSpan，标签 "AgreementHintTag"）+ 提示文字 + 四个协议链接（标签 "0" 到 "3"）
 */
public class UrAgreementTextView extends AppCompatTextView {

    public static final String HINT_TAG = "AgreementHintTag";

    private OnAgreementClickListener agreementClickListener;
    private boolean checked = false;

    public UrAgreementTextView(Context context) {
        this(context, null);
    }

    public UrAgreementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a pressed span from being tinted.
        setHighlightColor(Color.TRANSPARENT);
        showText();
    }

    public void setAgreementClickListener(OnAgreementClickListener listener) {
        this.agreementClickListener = listener;
    }

    private void showText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        //勾选框
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                checked ? R.drawable.login_agreement_check : R.drawable.login_agreement_uncheck);
        String hint = getResources().getString(R.string.login_agreement_hint);
        builder.append(" ");
        // The single space at index 0 carries the image span, so the bitmap takes that character's
        // place in the layout.
        builder.setSpan(new UrImageSpan(getContext(), bitmap), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ").append(hint);
        // This span starts at 0, so it covers the checkbox image and the space as well as the
        // hint, and a tap on any of them toggles; its value is the hint alone, without the spaces.
        builder.setSpan(new AgreementSpan(HINT_TAG, hint, false), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //协议链接
        String[] names = getResources().getStringArray(R.array.login_agreement_names);
        for (int i = 0; i < names.length; i++) {
            int start = builder.length();
            builder.append(names[i]);
            // The tag is the array index as a string, so four names give "0" to "3"; each span
            // covers just its appended name, and names follow one another with no separator.
            builder.setSpan(new AgreementSpan(String.valueOf(i), names[i], true), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }

    private class AgreementSpan extends ClickableSpan {
        private final String tag;
        private final String value;
        private final boolean link;

        AgreementSpan(String tag, String value, boolean link) {
            this.tag = tag;
            this.value = value;
            this.link = link;
        }

        @Override
        public void onClick(View widget) {
            if (!link) {
                //点击勾选框切换同意状态
                checked = !checked;
                showText();
            }
            if (agreementClickListener != null) {
                agreementClickListener.clickListener(tag, value, checked);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Links take tv_orange, while the hint range keeps the view's own text colour; neither
            // is underlined.
            ds.setColor(link ? getResources().getColor(R.color.tv_orange) : getCurrentTextColor());
            ds.setUnderlineText(false);
        }
    }
}
