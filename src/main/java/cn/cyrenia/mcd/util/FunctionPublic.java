/*
 * View helpers for colors written as hex without '#' and for dp sizes.
 */
package cn.cyrenia.mcd.util;

import android.graphics.Color;
import android.view.View;

public class FunctionPublic {

	/**
	 * 不带#的十六进制颜色转为颜色值
	 */
	public static int convertColor(String color) {
		// "FF3366" becomes "#FF3366", an opaque color; malformed text makes Color.parseColor throw
		// IllegalArgumentException.
		return Color.parseColor("#" + color);
	}

	/**
	 * 设计尺寸(dp)转为屏幕像素
	 */
	public static int getConvertValue(int value) {
		return PublicUtil.dip2px(value);
	}

	public static void setBackgroundColor(String color, View view) {
		view.setBackgroundColor(convertColor(color));
	}
}
