/*
 * Album data that can only be read: nothing in this class sets the fields, so the getters return
 * null unless the object is filled by reflection, as Gson does; plusStatus uses "1" for members.
 */
package cn.cyrenia.mcd.vo.free;

/**
 * 音乐来源(专辑)
 */
public class MusicSourceVo {

	private String sourceName;
	private String sourceBgUrl;
	private String content;
	private String description;
	private String plusStatus;//会员状态，"1"为会员

	public String getSourceName() {
		return sourceName;
	}

	public String getSourceBgUrl() {
		return sourceBgUrl;
	}

	public String getContent() {
		return content;
	}

	public String getDescription() {
		return description;
	}

	public String getPlusStatus() {
		return plusStatus;
	}
}
