/*
 * A text span that draws its image centred vertically in the line rather than at ImageSpan's
 * default alignment. getSize reports the drawable's bounds width as the horizontal space to
 * reserve, and draw moves the canvas so the image sits midway between the line's top and bottom.
 */
package com.example.zgwuliupingtai.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 改变ImageSpan默认对齐方式的类
 */
public class UrImageSpan extends ImageSpan {

    public UrImageSpan(Drawable b) {
        super(b);
    }

    public UrImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public UrImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        try {
            // fm is left untouched, so the image does not make the line taller.
            return getDrawable().getBounds().width();
        }catch (Exception e){
            // If getting the drawable or its bounds throws, 20 pixels are reserved instead.
            return 20;
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        try{
            Drawable b = getDrawable();
            canvas.save();
            int transY = bottom - top - b.getBounds().bottom;
            // Example: top 0, bottom 40, drawable bounds bottom 20 gives (40 - 0 - 20) / 2 + 0 =
            // 10, so the image is drawn 10 px below the line top.
            transY = transY / 2 + top; //这部分是居中的关键，这里你也可以自己调节。
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        } catch (Exception e){

        }

    }
}
