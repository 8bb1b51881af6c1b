/*
 * Holds one friend-list row as four int fields with plain getters and setters;
 * Tools.getObjectByMap fills it from a JSON row whose keys match the field names.
 */
package com.evdevel.gdx.core.datas;

/**
 * One row of the friend list.
 */
public class FriendData {
	private int id;
	private int level;
	private int capacity;
	private int status;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getCapacity() {
		return capacity;
	}
	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
