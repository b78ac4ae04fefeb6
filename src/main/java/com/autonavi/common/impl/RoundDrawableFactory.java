/*
 * Supplies drawables that paint a bitmap into their bounds with rounded corners. The factory holds
 * only the radius and hands it to each RoundDrawable it creates, and equals compares nothing else.
 * Drawing goes through a BitmapShader on the paint. Each draw fits the shader to the current
 * bounds and fills a rounded rectangle, so the bitmap is stretched to the bounds, not cropped.
 */
package com.autonavi.common.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.autonavi.common.DrawableFactory;

/**
 * 圆角图片：位图按给定的圆角半径（像素）画出，半径不小于边长一半时为圆形。
 */
public class RoundDrawableFactory extends DrawableFactory.DefaultDrawableFactory {

    private final float mRadius;

    public RoundDrawableFactory(float radius) {
        mRadius = radius;
    }

    @Override
    public Drawable createDrawable(Bitmap bitmap) {
        return new RoundDrawable(bitmap, mRadius);
    }

    /**
     * Factories with the same radius make the same images.
     */
    @Override
    public int hashCode() {
        // Equal radii give equal bits, so hashCode agrees with equals.
        return Float.floatToIntBits(mRadius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundDrawableFactory && ((RoundDrawableFactory) o).mRadius == mRadius;
    }

    /**
     * Fills its bounds with the bitmap, scaled to fit, through a rounded rectangle.
     */
    private static class RoundDrawable extends Drawable {
        private final Bitmap mBitmap;
        private final float mRadius;
        /**
         * Anti-aliasing smooths the curved corner edges.
         */
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mRect = new RectF();

        RoundDrawable(Bitmap bitmap, float radius) {
            mBitmap = bitmap;
            mRadius = radius;
            if (bitmap != null) {
                // With a null bitmap no shader is set; draw returns early in that case, so
                // getShader is not reached without one.
                mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            }
        }

        @Override
        public void draw(Canvas canvas) {
            // A zero width or height would make the scale factors below infinite.
            if (mBitmap == null || mBitmap.getWidth() == 0 || mBitmap.getHeight() == 0) {
                return;
            }
            mRect.set(getBounds());
            Matrix matrix = new Matrix();
            // Each axis is scaled on its own, e.g. a 100×50 bitmap in 200×200 bounds gets scale 2
            // by 4, so the aspect ratio is not kept.
            matrix.setScale(mRect.width() / mBitmap.getWidth(), mRect.height() / mBitmap.getHeight());
            // Shader coordinates are canvas coordinates, so after scaling the image is moved to
            // the top-left corner of the bounds.
            matrix.postTranslate(mRect.left, mRect.top);
            mPaint.getShader().setLocalMatrix(matrix);
            // Clamps the radius to half the shorter side: radius 40 in 60×100 bounds draws with
            // 30.
            float r = Math.min(mRadius, Math.min(mRect.width(), mRect.height()) / 2);
            canvas.drawRoundRect(mRect, r, r, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            // -1 tells the framework there is no intrinsic size.
            return mBitmap == null ? -1 : mBitmap.getWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return mBitmap == null ? -1 : mBitmap.getHeight();
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // The rounded corners leave transparent pixels, so this always reports translucent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
