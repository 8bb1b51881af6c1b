/*
 * Sorts Shop entries by a code found in their id into food, item or gift lists. addGoodTheOneList
 * adds one entry at a time, the getters return the live lists, and clear empties all three in
 * place.
 */
package org.callavia.scenes.localdata;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class GoodsLists {
	private Pattern food_p = Pattern.compile("(FD|DK)\\d{2}");
	private Pattern item_p = Pattern.compile("item\\d{2}");
	private Pattern gift_p = Pattern.compile("gift\\d{2}");
	private List<Shop> food_list = new ArrayList<>();
	private List<Shop> item_list = new ArrayList<>();
	private List<Shop> gift_list = new ArrayList<>();
	
	public void addGoodTheOneList(Shop aShop){
		String id = aShop.getId();
		// find() matches anywhere in the id and food is tried first, so "FD01item02" goes only to
		// food_list; an id matching no pattern is dropped.
		if(food_p.matcher(id).find()){
			food_list.add(aShop);
		}else{
			if(item_p.matcher(id).find()){
				item_list.add(aShop);
			}else{
				if(gift_p.matcher(id).find()){
					gift_list.add(aShop);
				}
			}
		}
		
	}
	public void clear(){
		food_list.clear();
		item_list.clear();
		gift_list.clear();
	}
	public List<Shop> getFood_list() {
		return food_list;
	}
	public void setFood_list(List<Shop> food_list) {
		this.food_list = food_list;
	}
	public List<Shop> getItem_list() {
		return item_list;
	}
	public void setItem_list(List<Shop> item_list) {
		this.item_list = item_list;
	}
	public List<Shop> getGift_list() {
		return gift_list;
	}
	public void setGift_list(List<Shop> gift_list) {
		this.gift_list = gift_list;
	}

}
