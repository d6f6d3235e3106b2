/*
 * Keeps process-wide state in static fields. onCreate fills instance, mHelper and mDirGenerator
 * before any activity or service runs, so readers see null in them only before that point. The
 * playback fields are shared by Main, MusicService and MusicListAdapter, and a change made by one
 * is seen by all of them at once.
 */
package cn.cyrenia.ckj11062016msc;

import android.app.Application;
import android.widget.Toast;

import cn.cyrenia.mcd.util.DirGenerator;
import cn.cyrenia.mcd.util.SettingsHelper;
import cn.cyrenia.mcd.vo.free.MusicVo;

import java.util.ArrayList;

/**
 * 应用入口，保存全局的播放数据
 */
public class HQCHApplication extends Application {

	public static HQCHApplication instance;
	public static SettingsHelper mHelper;
	public static DirGenerator mDirGenerator;
	public static Main mainActivity;

	public static MusicVo publicPlayMusicVo;//当前播放的音乐
	public static ArrayList<MusicVo> publicPlayMusistList = new ArrayList<MusicVo>();//播放列表
	/**
	 * Index into publicPlayMusistList; MusicService moves it by one for previous and next, and
	 * only to an index inside the list.
	 */
	public static int publicPlayPositon;//当前播放的位置
	public static boolean publicPlaybarExplandStatus = true;//播放条展开状态
	public static String plusStatus;//会员状态，"1"为会员

	/**
	 * Hex digits without '#', turned into a color by FunctionPublic.convertColor.
	 */
	public static String PERSIONCENTER_TOP_COLOR = "FF3366";//个性色
	public static String CLIENT_FLAG = "ckj11062016msc";
	public static String adCode = "";

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mHelper = new SettingsHelper(this);
		mDirGenerator = new DirGenerator(this);
	}

	public void initToast(String msg, int duration) {
		Toast.makeText(this, msg, duration).show();
	}
}
