/*
 * A seven-property record of an int id, five strings and a boolean flag, each with a plain getter
 * and setter.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class ContactMemberBean implements Serializable {

	/**
	 * A primitive, so it starts at 0 rather than null, and an unset id reads as 0.
	 */
	private int contact_id;
	private String contact_name;
	private String contact_phone;
	private String key;
	private String photo_id;
	/**
	 * Stored as given; nothing here derives it from contact_name or keeps the two in step when the
	 * name changes.
	 */
	private String sortKey;
	/**
	 * Starts false; its getter is isFriend rather than getFriend.
	 */
	private boolean friend;

	public int getContact_id() {
		return contact_id;
	}

	public void setContact_id(int contact_id) {
		this.contact_id = contact_id;
	}

	public String getContact_name() {
		return contact_name;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPhoto_id() {
		return photo_id;
	}

	public void setPhoto_id(String photo_id) {
		this.photo_id = photo_id;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public boolean isFriend() {
		return friend;
	}

	public void setFriend(boolean friend) {
		this.friend = friend;
	}
}
