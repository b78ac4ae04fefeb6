package com.x.utils.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

public class XBitMap {

	/**
	 * Draws the centre square of source, clipped to a circle, into a new ARGB bitmap whose side is
	 * the shorter side of source; the corners are transparent. source is left as it is (the caller
	 * may recycle it).
	 */
	public static Bitmap createCirclImage(Bitmap source) {
		// For a 200x100 source: size 100, x 50, y 0.
		int size = Math.min(source.getWidth(), source.getHeight());
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;

		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		// CLAMP only matters past the source edges. The circle stays inside the centre square, so
		// those edges never show.
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// Moves the centre square of source to the origin of the output.
		Matrix matrix = new Matrix();
		matrix.setTranslate(-x, -y);
		shader.setLocalMatrix(matrix);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		// For size 100 the circle has radius 50, centred at (50, 50).
		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);
		return output;
	}
}
