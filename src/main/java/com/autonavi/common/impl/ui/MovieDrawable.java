/*
 * Each draw picks the frame from the time elapsed since the first draw. For movies with a duration
 * it then asks for another draw, so the animation advances only while the drawable keeps being
 * drawn. startTime is the only state kept between draws.
 */
package com.autonavi.common.impl.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Plays an animated image (a GIF read as a Movie), scaled to the bounds, looping while it is
 * drawn.
 */
public class MovieDrawable extends Drawable {
    private final Movie movie;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private long startTime;

    public MovieDrawable(Movie movie) {
        this.movie = movie;
    }

    @Override
    public void draw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        // The first draw fixes the start, and later draws measure from it.
        if (startTime == 0) {
            startTime = now;
        }
        int duration = movie.duration();
        // Position in the loop: with a 1000 ms movie, 2350 ms after the start gives frame time
        // 350. A duration of 0 shows time 0, a still frame.
        movie.setTime(duration > 0 ? (int) ((now - startTime) % duration) : 0);
        Rect bounds = getBounds();
        int width = movie.width();
        int height = movie.height();
        int save = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        if (width > 0 && height > 0) {
            // Stretches each axis to the bounds on its own; a movie without a size is drawn
            // unscaled.
            canvas.scale(bounds.width() / (float) width, bounds.height() / (float) height);
        }
        movie.draw(canvas, 0, 0, paint);
        // Undoes the translate and scale so later drawing on this canvas is unaffected.
        canvas.restoreToCount(save);
        // A movie without a duration asks for no further redraws.
        if (duration > 0) {
            // next frame
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return movie.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return movie.height();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
