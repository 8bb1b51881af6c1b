/*
 * Holds one record of integer fields plus a list of GuKeInfo entries parsed from a comma-separated
 * string. setGuke_info fills the list, and getGuke_info returns that list rather than the string,
 * so it returns null until setGuke_info has run.
 */
package org.callavia.scenes.userdata;

import java.util.ArrayList;
import java.util.List;

public class DaTangData {
	private int id;
	private int start_business;
	private int guke_count;
	private ArrayList<GuKeInfo> gukeInfoList;  //顾客信息
	private int guke_count_temp;
	private String guke_info;	  //人信息
	private int user_id;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getStart_business() {
		return start_business;
	}
	public void setStart_business(int start_business) {
		this.start_business = start_business;
	}
	public int getGuke_count() {
		return guke_count;
	}
	public void setGuke_count(int guke_count) {
		this.guke_count = guke_count;
	}
	public List<GuKeInfo> getGuke_info() {
		return gukeInfoList;
	}
	
	// 格式: 顾客ID&进入时间&计时&菜谱ID, 多个以","分隔; "-1" 表示没有顾客, 空项为空座
	public void setGuke_info(String guke_info) {
		// Builds a fresh list on each call, with one entry per comma slot. A non-empty slot needs
		// at least four &-separated parts, with parts 1 and 2 numeric, or parsing throws partway
		// through.
		this.guke_info = guke_info;
		gukeInfoList = new ArrayList<GuKeInfo>();
		if (guke_info.equals("-1")) {
			return;
		}
		// Limit -1 keeps trailing empty slots: "a&1&2&b," gives two entries, the second blank.
		String[] guke = guke_info.split(",", -1);
		for (int i = 0; i < guke.length; i++) {
			String element =guke[i];
			if(!element.equals("")){
				String[] info_Array = element.split("&");
				GuKeInfo info = new GuKeInfo();
				info.setDaTangCountTime(Long.parseLong(info_Array[2]));
				info.setGoToDaTangTime(Long.parseLong(info_Array[1]));
				info.setGukeID(info_Array[0]);
				info.setCaipuId(info_Array[3]);
				gukeInfoList.add(info);
			}else {
				GuKeInfo info = new GuKeInfo();
				gukeInfoList.add(info);
			}
		}
		
	}
	public int getGuke_count_temp() {
		return guke_count_temp;
	}
	public void setGuke_count_temp(int guke_count_temp) {
		this.guke_count_temp = guke_count_temp;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	
}
