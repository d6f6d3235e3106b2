/*
 * Client settings read by Main; a null playBarStyle makes Main use the black style.
 */
package cn.cyrenia.mcd.vo;

/**
 * 客户端的基础配置
 */
public class ClientBaseVo {

	private String playBarStyle;//播放条样式，1黑底白字 2白底黑字

	public String getPlayBarStyle() {
		return playBarStyle;
	}
}
