/*
 * Plain holder for one guide record: an int id, a message, a scene name and a second int id,
 * next_id, each read and set through bean accessors, plus a shared public marker string,
 * EMPTY_MES.
 */
package org.callavia.scenes.localdata;

public class GuideInfo {
	private int id;
	private String guide_mes;
	private String scene_name;
	private int next_id;
	public static final String EMPTY_MES = "empty";
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getGuide_mes() {
		return guide_mes;
	}
	public void setGuide_mes(String guide_mes) {
		this.guide_mes = guide_mes;
	}
	public String getScene_name() {
		return scene_name;
	}
	public void setScene_name(String scene_name) {
		this.scene_name = scene_name;
	}
	public int getNext_id() {
		return next_id;
	}
	public void setNext_id(int next_id) {
		this.next_id = next_id;
	}

}
