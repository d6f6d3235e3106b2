/*
 * String checks.
 */
package cn.cyrenia.mcd.util.more;

public class StringUtil {

	/**
	 * 字符串为null或为空
	 */
	public static boolean isNull(String str) {
		// Text made only of whitespace, such as "  ", counts as empty.
		return str == null || str.trim().length() == 0;
	}
}
