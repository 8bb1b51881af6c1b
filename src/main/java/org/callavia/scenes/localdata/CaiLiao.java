/*
 * Bean for one ingredient record: a string id, name and description plus an int buy price.
 * Tools.getObjectByMap fills it from a JSON row whose keys match the field names.
 */
package org.callavia.scenes.localdata;

/**
 * One ingredient record; buy_price above 0 means it can be bought.
 */
public class CaiLiao {
	private String id;
	private String name;
	private String desc;
	private int buy_price;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public int getBuy_price() {
		return buy_price;
	}
	public void setBuy_price(int buy_price) {
		this.buy_price = buy_price;
	}
}
