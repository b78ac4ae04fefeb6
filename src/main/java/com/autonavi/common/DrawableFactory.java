/*
 * Declares how images become drawables, are post-processed and are sized. The default factory
 * wraps a Movie in a MovieDrawable and a Bitmap in a bitmap drawable that swallows drawing
 * exceptions. It passes resources through unchanged and has no loading drawable.
 */
package com.autonavi.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.autonavi.common.impl.ui.MovieDrawable;
import com.autonavi.plugin.PluginManager;

public interface DrawableFactory {

    Drawable createDrawable(Movie movie);
    Drawable createDrawable(Bitmap bitmap);
    Drawable getLoadingDrawable();
    Movie parseResource(Movie movie);
    Bitmap parseResource(Bitmap bitmap);
    int getSize(Movie movie);
    int getSize(Bitmap bitmap);

    public static class DefaultDrawableFactory implements DrawableFactory{
        @Override
        public Drawable createDrawable(Movie movie) {
            return new MovieDrawable(movie);
        }

        @Override
        public Drawable createDrawable(Bitmap bitmap) {
            return new SafeBitmapDrawable(bitmap);
        }

        @Override
         public Bitmap parseResource(Bitmap bitmap) {
            return bitmap;
        }

        @Override
        public Movie parseResource(Movie movie) {
            return movie;
        }

        @Override
        public Drawable getLoadingDrawable() {
            return null;
        }

        /**
         * Every DefaultDrawableFactory equals every other one, so a constant hash keeps equals and
         * hashCode consistent.
         */
        @Override
        public int hashCode()
        {
            return 0;
        }

        @Override
        public boolean equals(Object o)
        {
            return o != null && o instanceof DrawableFactory.DefaultDrawableFactory;
        }

        @Override
        public int getSize(Movie movie) {
            if(movie == null)
                return 0;
            // Estimates size as three bytes per pixel; a 100x50 movie gives 100*50*3 = 15000.
            return movie.height() * movie.width() * 3;
        }

        @Override
        public int getSize(Bitmap bitmap) {
            // Uses the real row stride times height, so row padding counts; a null bitmap counts
            // as 0.
            return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
        }
    }
    public static class SafeBitmapDrawable extends BitmapDrawable{

        public SafeBitmapDrawable(Bitmap bitmap){
            // Resources come from the plugin manager's application, so that application must be
            // available before construction.
            super(PluginManager.getApplication().getResources(), bitmap);
        }

        /// 此处直接try/catch异常，忽略绘制中的异常
        @Override
        public void draw(Canvas canvas) {
            try {
                super.draw(canvas);
            } catch (Exception e) {
                // Ignore
            }
        }
    }
}
