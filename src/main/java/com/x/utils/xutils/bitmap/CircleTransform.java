package com.x.utils.xutils.bitmap;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that shows the image as a circle cut from its centre square.
 */
public class CircleTransform implements Transformation {

	@Override
	public Bitmap transform(Bitmap source) {
		Bitmap result = XBitMap.createCirclImage(source);
		// Picasso requires the input to be recycled when a new bitmap is returned.
		if (result != source)
			source.recycle();
		return result;
	}

	@Override
	public String key() {
		// Picasso keys its cache on this. All instances share it because they all crop the same
		// way.
		return "circle";
	}
}
