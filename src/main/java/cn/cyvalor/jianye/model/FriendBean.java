/*
 * Pairs a friend_id string with an int unread count that starts at 0; the setter accepts any int,
 * negative values included.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class FriendBean implements Serializable {

	private String friend_id;
	private int unReadCount;

	public String getFriend_id() {
		return friend_id;
	}

	public void setFriend_id(String friend_id) {
		this.friend_id = friend_id;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}
}
