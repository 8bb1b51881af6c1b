/*
 * Holds one record of string, int and float fields behind bean accessors. Its caipu text is parsed
 * on set into an array of trimmed ids, and getCaipu returns that array in place of the raw string.
 */
package org.callavia.scenes.localdata;

public class Guke {
	private String id;
	private String name;
	private String xingge;
	private int dengdai;
	private String caipu;
	private float jilv;
	private float price_bottom;
	private float price_max;
	/**
	 * Filled only by setCaipu; null until then.
	 */
	private String[] caipuIdArray;
	private int chuxianLv;
	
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
	public String getXingge() {
		return xingge;
	}
	public void setXingge(String xingge) {
		this.xingge = xingge;
	}
	public int getDengdai() {
		return dengdai;
	}
	public void setDengdai(int dengdai) {
		this.dengdai = dengdai;
	}
	public float getJilv() {
		return jilv;
	}
	public void setJilv(float jilv) {
		this.jilv = jilv;
	}
	public float getPrice_bottom() {
		return price_bottom;
	}
	public void setPrice_bottom(float price_bottom) {
		this.price_bottom = price_bottom;
	}
	public float getPrice_max() {
		return price_max;
	}
	public void setPrice_max(float price_max) {
		this.price_max = price_max;
	}
	public String[] getCaipu() {
		return caipuIdArray;
	}
	public void setCaipu(String caipu) {
		this.caipu = caipu;
		// Example: "cb01 & cb02" splits into "cb01 " and " cb02", which are stored trimmed as cb01
		// and cb02.
		String[] split = caipu.split("&");
		// Always eleven slots, so the text may hold at most eleven ids; slots past the last id
		// stay null.
		caipuIdArray = new String[11];
		for(int i = 0; i < split.length; i++){
			caipuIdArray[i] = split[i].trim();
		}
	}
	public int getChuxianLv() {
		return chuxianLv;
	}
	public void setChuxianLv(int chuxianLv) {
		this.chuxianLv = chuxianLv;
	}
}
