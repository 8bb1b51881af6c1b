/*
 * Mutable holder for one entry parsed by DaTangData.setGuke_info: two string ids and two long
 * values.
 */
package org.callavia.scenes.userdata;

public class GuKeInfo {
	/**
	 * Stays null for a blank slot, whose longs stay zero, so a null id marks an empty entry.
	 */
	private String gukeID;
	private long goToDaTangTime;
	private long daTangCountTime;
	private String caipuId;
	
	public String getGukeID() {
		return gukeID;
	}
	public void setGukeID(String gukeID) {
		this.gukeID = gukeID;
	}
	public long getGoToDaTangTime() {
		return goToDaTangTime;
	}
	public void setGoToDaTangTime(long goToDaTangTime) {
		this.goToDaTangTime = goToDaTangTime;
	}
	public long getDaTangCountTime() {
		return daTangCountTime;
	}
	public void setDaTangCountTime(long daTangCountTime) {
		this.daTangCountTime = daTangCountTime;
	}
	public String getCaipuId() {
		return caipuId;
	}
	public void setCaipuId(String caipuId) {
		this.caipuId = caipuId;
	}
	
	
}
