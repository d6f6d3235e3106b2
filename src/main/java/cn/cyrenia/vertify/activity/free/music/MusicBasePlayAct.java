/*
 * Base for the music screens: gives subclasses the shared login state, JSON encoding of request
 * maps and the accent color for the top menu.
 */
package cn.cyrenia.vertify.activity.free.music;

import android.app.Activity;
import android.content.Context;

import cn.cyrenia.ckj11062016msc.HQCHApplication;
import cn.cyrenia.ckj11062016msc.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.UserInfoVo;

import com.google.gson.Gson;

import java.util.Map;

/**
 * 音乐界面的基类
 */
public class MusicBasePlayAct extends Activity {

	/**
	 * 当前登录的用户，未登录时userId为空(登录由外部的登录界面完成)
	 */
	public static UserInfoVo userInfo = new UserInfoVo("");

	protected Context mContext;
	protected String PALYER_TAG;

	protected UserInfoVo getInfo() {
		return userInfo;
	}

	protected String map2Json(Map<String, Object> map) {
		return new Gson().toJson(map);
	}

	/**
	 * 顶部菜单用个性色显示
	 */
	protected void setTopMenuViewColor() {
		// Needs a content view that contains music_player_topmenubg; without it findViewById
		// returns null and setting the color fails.
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, findViewById(R.id.music_player_topmenubg));
	}
}
