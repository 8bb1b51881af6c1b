/*
 * Holds one shop entry behind bean accessors. setItem_info parses item_info into giftInfoList, so
 * that list is null until the setter runs and is rebuilt from scratch on each call.
 */
package org.callavia.scenes.localdata;

import java.util.ArrayList;

public class Shop {
	private String id;
	private String name;
	private String type;
	private int mcoin;
	private int hcoin;
	private String item_info;
	private ArrayList<String[]> giftInfoList;
	private String desc;
	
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getMcoin() {
		return mcoin;
	}
	public void setMcoin(int mcoin) {
		this.mcoin = mcoin;
	}
	public int getHcoin() {
		return hcoin;
	}
	public void setHcoin(int hcoin) {
		this.hcoin = hcoin;
	}
	public String getItem_info() {
		return item_info;
	}
	/**
	 * 一次性设置好所有giftInfo，包含图片名称和数量[0]pic_file_name, [1]num
	 * 如果是-1，代表非gift货物，则list为空
	 * @param item_info
	 */
	public void setItem_info(String item_info) {
		this.item_info = item_info;
		giftInfoList = new ArrayList<String[]>();
		// "-1" leaves the list empty; any other value must contain "_" with a count after it, or
		// reading infoArr[1] throws.
		if(item_info.equals("-1")) return;
		String[] infoArr = item_info.split("_");
		String[] pictureArr = infoArr[0].split(",");
		// Each picture name gets its own pair sharing the one count: "a,,b_3" yields [a,3] and
		// [b,3], the empty name being skipped.
		for (String pic_name : pictureArr) {
			if(pic_name.equals("")) continue;
			String[] giftInfo = new String[2];
			giftInfo[0] = pic_name;
			giftInfo[1] = infoArr[1];
			giftInfoList.add(giftInfo);
		}
	}
	public ArrayList<String[]> getGiftInfoList() {
		return giftInfoList;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	
}
