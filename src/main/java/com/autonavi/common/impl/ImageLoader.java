/*
 * Loads a URL's image into an ImageView through a DrawableFactory, taking a sleep value and
 * Drawable callback; it also extends TaskHandler.
 */
package com.autonavi.common.impl;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.autonavi.common.Callback;
import com.autonavi.common.DrawableFactory;
import com.autonavi.sdk.task.TaskHandler;

public interface ImageLoader extends TaskHandler {
    void bind(
            ImageView iv,
            String url,
            DrawableFactory drawableFactory,
            int sleep,
            Callback<Drawable> callback);
}
