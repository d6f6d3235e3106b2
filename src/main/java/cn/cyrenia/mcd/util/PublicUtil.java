/*
 * Unit and text helpers.
 */
package cn.cyrenia.mcd.util;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

public class PublicUtil {

	/**
	 * dp转px
	 */
	public static int dip2px(float dpValue) {
		float scale = Resources.getSystem().getDisplayMetrics().density;
		// Uses the system density and rounds half up: 50 dp at density 2.75 is 137.5 + 0.5, which
		// is cast to 138 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 秒数转为 mm:ss
	 */
	public static String getTime(int seconds) {
		// 125 gives "02:05"; minutes are not capped at 59, so 3725 gives "62:05".
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
