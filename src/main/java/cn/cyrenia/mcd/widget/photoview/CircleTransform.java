/*
 * Cuts the largest centered square from a bitmap and makes every pixel outside its inscribed
 * circle transparent, returning a new ARGB_8888 bitmap.
 */
package cn.cyrenia.mcd.widget.photoview;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.squareup.picasso.Transformation;

/**
 * Picasso变换：从中间切出圆形，圆外透明
 */
public class CircleTransform implements Transformation {

	@Override
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		int[] pixels = new int[size * size];
		// For a 100x60 source, size is 60 and the square starts at x 20, y 0.
		source.getPixels(pixels, 0, size, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
		float r = size / 2f;
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// Tests each pixel's center, so a pixel is kept when its center lies within r of
				// the square's middle.
				float dx = x + 0.5f - r;
				float dy = y + 0.5f - r;
				if (dx * dx + dy * dy > r * r) {
					pixels[y * size + x] = Color.TRANSPARENT;
				}
			}
		}
		Bitmap result = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
		source.recycle();
		return result;
	}

	@Override
	public String key() {
		return "circle";
	}
}
