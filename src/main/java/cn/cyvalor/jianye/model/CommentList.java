/*
 * One record of five strings with no collection inside; score and date stay text, so sorting or
 * averaging needs the caller to parse them.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class CommentList implements Serializable {

	/**
	 * Stored exactly as passed, null and the empty string included.
	 */
	private String content;
	private String date;
	private String face;
	private String score;
	private String userName;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
