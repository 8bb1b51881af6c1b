package org.callavia.scenes.data;

/**
 * One row of the player's bag: goods_id is a dish, ingredient, gift or item id.
 */
public class UserBag {
	/**
	 * Tools.getObjectByMap fills this from a row; goods_id is text such as FD01, the other columns
	 * are integers.
	 */
	private int id;
	private int user_id;
	private String goods_id;
	private int count;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
