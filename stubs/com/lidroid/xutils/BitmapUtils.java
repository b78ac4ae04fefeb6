// Stand-in for xUtils 2 (com.lidroid.xutils), not served by the registries here: image display handed to Picasso.
package com.lidroid.xutils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class BitmapUtils {

    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Loads the image at url into the container when it is an ImageView. */
    public void display(View container, String url) {
        // Other views are skipped; xUtils sets their background instead.
        if (!(container instanceof ImageView)) {
            return;
        }
        Picasso.with(context).load(url == null || url.trim().isEmpty() ? null : url).into((ImageView) container);
    }
}
