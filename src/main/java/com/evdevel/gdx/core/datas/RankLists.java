/*
 * Keeps three ranking lists of UserRank entries (cooking, wealth and coliseum), addressed by the
 * index 0, 1 or 2. Callers fill the lists with addUserTheOneList, read them with getOne_rl, and
 * empty all three with clear before loading new data.
 */
package com.evdevel.gdx.core.datas;

import com.evdevel.gdx.core.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:这个类用于记录榜单列表。
 */
public class RankLists{
	private List<UserRank> cooking_rl = new ArrayList<UserRank>();
	private List<UserRank> wealth_rl = new ArrayList<UserRank>();
	private List<UserRank> coliseum_rl = new ArrayList<UserRank>();
	
	/**
	 * 将获取到的user 放入相应的列表
	 * @param user
	 * @param target_index
	 */
	public void addUserTheOneList(UserRank user,int target_index){
		// Any index other than 0, 1 or 2 drops the user without error. For index 1,
		// customer_amount is first computed from the user's reputation by Tools.getGukeCount.
		switch (target_index) {
		case 0:
			cooking_rl.add(user);
			break;
		case 1:
			user.setCustomer_amount(Tools.getGukeCount(user.getReputation()));
			wealth_rl.add(user);
			break;
		case 2:
			coliseum_rl.add(user);
			break;
		}
	}
	
	/**
	 * 清空别的用户数据，用于更新
	 */
	public void clear() {
		cooking_rl.clear();
		wealth_rl.clear();
		coliseum_rl.clear();
	}
	
	public List<UserRank> getOne_rl(int target_index){
		// Any index other than 0 or 1 returns the coliseum list; for example, 5 returns
		// coliseum_rl, whereas adding with 5 stores nothing.
		return target_index == 0 ? cooking_rl : (target_index == 1 ? wealth_rl : coliseum_rl);
	}
	
}
