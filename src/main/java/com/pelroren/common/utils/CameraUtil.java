package com.pelroren.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes picked or taken photos at a size fit for display.
 */
public class CameraUtil {

	/**
	 * Decodes the image file at path so that it fits within maxWidth x maxHeight, keeping its
	 * aspect ratio: a power-of-two subsample while decoding, then an exact scale-down if it is
	 * still larger. Returns null when the file cannot be decoded.
	 */
	public static Bitmap getCompressBitmap(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the dimensions, so no pixel memory is allocated yet.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}

		// The loop doubles the subsample while both halved sides still reach the limits. For
		// example, 4000x3000 into 1000x1000 gives 2 (2000x1500), because 4 would give a height of
		// 750.
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= maxWidth
				&& options.outHeight / (sampleSize * 2) >= maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width <= maxWidth && height <= maxHeight) {
			return bitmap;
		}
		// The smaller ratio keeps the aspect ratio and fits both sides. For example, 2000x1500
		// into 1000x1000 scales by 0.5 to 1000x750.
		float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
		// Max with 1 keeps a very thin image from rounding to a zero-sized side.
		int newWidth = Math.max(1, Math.round(width * scale));
		int newHeight = Math.max(1, Math.round(height * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
		// createScaledBitmap can hand back its input, so the source is recycled only when a new
		// bitmap was made.
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}
}
