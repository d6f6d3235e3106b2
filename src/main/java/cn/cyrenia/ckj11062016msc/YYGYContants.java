/*
 * Holds shared constants and a check on the service's JSON replies.
 */
package cn.cyrenia.ckj11062016msc;

import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.vertify.activity.persion.Login;

import org.json.JSONObject;

/**
 * 常量
 */
public class YYGYContants {

	/**
	 * 音乐接口地址，可用系统属性 music.ws 设置，默认为本机
	 */
	public static String MUSIC_WS = System.getProperty("music.ws", "http://localhost:8731/music/ws");

	/**
	 * 本地缓存文件的后缀
	 */
	public static final String TEMP_ENDFLAG = ".tmp";

	/**
	 * 判断接口返回是否成功：{"result":"success",...}
	 */
	public static boolean checkResult(String result) {
		// Blank input, text that is not a JSON object, and a missing result key all give false;
		// {"result":"success"} gives true and {"result":"fail"} gives false.
		if (StringUtil.isNull(result)) {
			return false;
		}
		try {
			return "success".equals(new JSONObject(result).optString("result"));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 登录界面
	 */
	public static Class<?> getLoginClass() {
		return Login.class;
	}
}
