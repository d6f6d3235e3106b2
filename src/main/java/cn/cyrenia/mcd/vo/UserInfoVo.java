/*
 * Holds a user id that never changes; an empty id means nobody is logged in.
 */
package cn.cyrenia.mcd.vo;

/**
 * 登录用户
 */
public class UserInfoVo {

	private String userId;

	public UserInfoVo(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
