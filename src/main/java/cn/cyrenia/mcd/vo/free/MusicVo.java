/*
 * One song, with its server data and the player state the UI tracks for it. playing marks the
 * current song in lists, playStatus holds play or pause, and the progress fields hold the
 * position. The class is Serializable so that deepCopy can clone a whole playlist through an
 * in-memory byte stream.
 */
package cn.cyrenia.mcd.vo.free;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 音乐
 */
public class MusicVo implements Serializable {

	private String id;
	private String title;
	private String musicUrl;
	private String musicBgUrl;
	private String needPlus;//"1"为需要会员
	private String plusPicUrl;
	private boolean playing;//是否为当前播放的音乐
	private int playStatus;//2播放 1暂停
	private int progress;
	private int maxProgress;

	/**
	 * 深拷贝列表，拷贝后的对象跟原来的没关系
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<MusicVo> deepCopy(ArrayList<MusicVo> list) throws IOException, ClassNotFoundException {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(list);
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
		return (ArrayList<MusicVo>) in.readObject();
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getMusicUrl() {
		return musicUrl;
	}

	public String getMusicBgUrl() {
		return musicBgUrl;
	}

	public String getNeedPlus() {
		return needPlus;
	}

	public String getPlusPicUrl() {
		return plusPicUrl;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public int getPlayStatus() {
		return playStatus;
	}

	public void setPlayStatus(int playStatus) {
		this.playStatus = playStatus;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}
}
