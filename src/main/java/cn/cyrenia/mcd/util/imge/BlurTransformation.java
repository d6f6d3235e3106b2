/*
 * Blurs a bitmap for Picasso with a box blur done in two passes. transform copies the pixels into
 * an int array, boxBlur averages them along each row and then along each column, and the result
 * becomes a new ARGB_8888 bitmap. The radius scales with screen density and is part of key, so
 * Picasso caches blurred images separately for each radius.
 */
package cn.cyrenia.mcd.util.imge;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso变换：模糊图片(作背景用)
 */
public class BlurTransformation implements Transformation {

	private int radius;

	public BlurTransformation(Context context) {
		// 8 dp in pixels: at density 2 the radius is 16, so an interior pixel averages 33 values.
		radius = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public Bitmap transform(Bitmap source) {
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		// 先横向再纵向各做一次均值模糊
		pixels = boxBlur(pixels, w, h, 1, w);
		// Column pass: swapping length and lines and using a step of w walks down each column of
		// the row-major array.
		pixels = boxBlur(pixels, h, w, w, 1);
		Bitmap result = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		// Picasso expects the source to be recycled when a new bitmap is returned.
		source.recycle();
		return result;
	}

	/**
	 * 沿一个方向做均值模糊
	 * @param length 该方向的像素数
	 * @param lines 行(列)数
	 * @param step 该方向上相邻像素的下标差
	 * @param lineStep 相邻行(列)起点的下标差
	 */
	private int[] boxBlur(int[] in, int length, int lines, int step, int lineStep) {
		int[] out = new int[in.length];
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			for (int i = 0; i < length; i++) {
				// The window is clipped at the edges, so with radius 16 the first pixel averages
				// only positions 0 to 16 (n = 17).
				int from = Math.max(0, i - radius);
				int to = Math.min(length - 1, i + radius);
				long a = 0, r = 0, g = 0, b = 0;
				for (int k = from; k <= to; k++) {
					int c = in[start + k * step];
					// The unsigned shift keeps alpha in 0..255 for colors whose top bit is set.
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
				}
				int n = to - from + 1;
				out[start + i * step] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
			}
		}
		return out;
	}

	@Override
	public String key() {
		return "blur" + radius;
	}
}
