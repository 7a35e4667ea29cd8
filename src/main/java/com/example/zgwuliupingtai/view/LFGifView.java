/*
 * Decodes a raw GIF resource into a Movie and, on each draw, picks the frame from the time elapsed
 * since the first draw, scales it evenly to fit the view, centres it and asks for another frame
 * while visible. setMovieResource resets the start time, so a newly set movie plays from its
 * beginning.
 */
package com.example.zgwuliupingtai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF from res/raw in a loop, scaled to fit the view and centred.
 */
public class LFGifView extends View {

    private Movie movie;
    private long movieStart;

    public LFGifView(Context context) {
        super(context);
    }

    public LFGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int rawId) {
        InputStream in = getResources().openRawResource(rawId);
        try {
            movie = Movie.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        // Zero means "not started": the next onDraw takes its own uptime as the start, so playback
        // counts from the first draw rather than from loading.
        movieStart = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A movie that reports no duration is given 1000 ms, so the modulo never divides by zero;
        // elapsed time wraps, e.g. 2500 ms into a 1000 ms movie shows time 500.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        // The smaller ratio keeps the whole frame inside: a 200x100 GIF in a 400x400 view gets
        // scale min(2, 4) = 2, and the translate below is 0 across and (400 - 200) / 2 = 100 down.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2f, (getHeight() - movie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Only a visible view asks for the next animation frame, so a hidden view stops driving
        // redraws.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
