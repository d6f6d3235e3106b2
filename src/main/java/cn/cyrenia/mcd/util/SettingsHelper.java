/*
 * Wraps the private "settings" preferences file that holds the play bar flag.
 */
package cn.cyrenia.mcd.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存在本地的设置
 */
public class SettingsHelper {

	private SharedPreferences preferences;

	public SettingsHelper(Context context) {
		preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/**
	 * 播放条状态，"1"为已关闭
	 */
	public void setMusicPlayBarStatus(String status) {
		// apply writes to disk in the background, but this instance can read the new value at
		// once.
		preferences.edit().putString("musicPlayBarStatus", status).apply();
	}

	public String getMusicPlayBarStatus() {
		// Returns "0" until a status has been saved.
		return preferences.getString("musicPlayBarStatus", "0");
	}
}
