/*
 * Holds one record of string and int fields behind bean accessors; LevUpCostList reads its id,
 * need_lev and get_way. The cailiao setter also fills shiCaiList through Tools.getShiCai, so that
 * list stays null until setCailiao runs and changes only when cailiao is set again.
 */
package org.callavia.scenes.localdata;

import com.evdevel.gdx.core.utils.Tools;

import java.util.List;

public class CaiPu {
	private String id;
	private String name;
	private int need_lev;
	private int need_chuyi;
	private String get_way;
	private int price;
	private int exp;
	private String desc;
	private String cailiao;
	/**
	 * Derived from cailiao; it has no setter of its own.
	 */
	private List<String> shiCaiList;
	private String need_chuju;
	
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
	public int getNeed_lev() {
		return need_lev;
	}
	public void setNeed_lev(int need_lev) {
		this.need_lev = need_lev;
	}
	public int getNeed_chuyi() {
		return need_chuyi;
	}
	public void setNeed_chuyi(int need_chuyi) {
		this.need_chuyi = need_chuyi;
	}
	public String getGet_way() {
		return get_way;
	}
	public void setGet_way(String get_way) {
		this.get_way = get_way;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getExp() {
		return exp;
	}
	public void setExp(int exp) {
		this.exp = exp;
	}
	public String getCailiao() {
		return cailiao;
	}
	public void setCailiao(String cailiao) {
		this.cailiao = cailiao;
		// Recomputed on every set, so the list always follows the newest cailiao string.
		shiCaiList = Tools.getShiCai(cailiao);
	}
	public List<String> getShiCaiList() {
		return shiCaiList;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getNeed_chuju() {
		return need_chuju;
	}
	public void setNeed_chuju(String need_chuju) {
		this.need_chuju = need_chuju;
	}
}
