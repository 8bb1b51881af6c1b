package org.callavia.scenes.localdata;

import com.evdevel.gdx.core.utils.Tools;

import java.util.List;

/**
 * One dungeon stage: gezi cells, time in seconds, and the cards dealt, parsed from kapai.
 */
public class Guan {
	private int id;
	private int gezi;
	private int time;
	private String kapai;
	/**
	 * null until setKapai runs.
	 */
	private List<String> kaPaiList;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getGezi() {
		return gezi;
	}
	public void setGezi(int gezi) {
		this.gezi = gezi;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public String getKapai() {
		return kapai;
	}
	public void setKapai(String kapai) {
		this.kapai = kapai;
		// Rebuilt on every set, so it always follows kapai; "FD01,FD02,,FD03" gives FD01, FD02 and
		// FD03, dropping the empty entry.
		kaPaiList = Tools.getShiCai(kapai);
	}
	public List<String> getKaPaiList() {
		return kaPaiList;
	}
}
