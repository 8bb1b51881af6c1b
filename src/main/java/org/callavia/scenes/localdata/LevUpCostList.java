/*
 * Looks up upgrade costs for several tracks in one JSON array, where each track's rows start at a
 * fixed offset and the row for the current level holds the cost of the next upgrade. Each cost
 * getter returns -1 at the track's maximum level or when the row cannot be read. Two cover-level
 * methods scan the shared recipe and user recipe lists from Singleton for the lowest required
 * level among recipes not yet owned, capped at the track maximum.
 */
package org.callavia.scenes.localdata;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.utils.Singleton;

import java.util.List;

import org.callavia.scenes.userdata.UserCaiPu;

public class LevUpCostList {
	/**
	 * Rows are objects with a "cost" field; seat rows start at 0, decorate at 15, menu at 20, pot
	 * at 35, instr at 45 and wine at 50.
	 */
	private JSONArray levUpCost_a;
	private final String COL_COST = "cost";
	
	//餐位
	private final byte SEAT_LEVCOST_SI = 0;
	public final byte SEAT_MAXLEV = 12;
	
	//座位装潢
	private final byte DECORATE_LEVCOST_SI = 15;
	public final byte DECORATE_MAXLEV = 3;
	
	//后院装潢
	private final byte POT_LEVCOST_SI = 35;
	public final byte POT_MAXLEV = 6;
	
	//菜单装潢
	private final byte MENU_LEVCOST_SI = 20;
	public final byte MENU_MAXLEV = 10;
	public String RD_GET_WAY = "厨房研发";
	private String MENU_REGEX = "cb\\d{2}";
	
	private final byte INSTR_LEVCOST_SI = 45;
	public int INSTR_MAXLEV = 3;
	
	//酒水
	private final byte WINE_LEVCOST_SI = 50;
	public final byte WINE_MAXLEV = 10;
	private String WINE_REGEX = "DK\\d{2}";
	public String RC_GET_WAY = "后院研发";
	
	public LevUpCostList(JSONArray levUpCost_a) {
		super();
		this.levUpCost_a = levUpCost_a;
	}
	
	/***
	 * 根据当前餐位等级返回升级花费
	 * @param cLev
	 * @return 升级花费，无法升级时为-1
	 */
	public int get_seatLUCost_by_cLev(int cLev){
		int cost = -1;
		// Example: level 11 reads row 11, the cost to reach 12; level 12 or more stops here with
		// -1 before any lookup.
		if(cLev + 1 > SEAT_MAXLEV){
			return cost; 
		}
		try {
			JSONObject jsonObject = levUpCost_a.getJSONObject(cLev + SEAT_LEVCOST_SI);
			cost = jsonObject.getInt(COL_COST);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cost;
	}
	
	/***
	 * 根据当前座位装潢等级返回升级花费
	 * @param decorate_cLev
	 * @return 升级花费，无法升级时为-1
	 */
	public int get_decorateLUCost_by_cLev(int decorate_cLev){
		int cost = -1;
		if(decorate_cLev + 1 > DECORATE_MAXLEV){
			return cost; 
		}
		try {
			JSONObject jsonObject = levUpCost_a.getJSONObject(decorate_cLev + DECORATE_LEVCOST_SI);
			cost = jsonObject.getInt(COL_COST);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cost;
	}
	
	/***
	 * 根据当前后院装潢等级返回升级花费
	 * @param pot_cLev
	 * @return 升级花费，无法升级时为-1
	 */
	public int get_potLUCost_by_cLev(int pot_cLev){
		int cost = -1;
		if(pot_cLev + 1 > POT_MAXLEV){
			return cost; 
		}
		try {
			JSONObject jsonObject = levUpCost_a.getJSONObject(pot_cLev + POT_LEVCOST_SI);
			cost = jsonObject.getInt(COL_COST);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cost;
	}
	
	/***
	 * 根据当前菜单装潢等级返回升级花费
	 * @param menu_cLev
	 * @return 升级花费，无法升级时为-1
	 */
	public int get_menuLUCost_by_cLev(int menu_cLev){
		int cost = -1;
		// Example: menu level 9 reads row 29, the last menu row; level 10 returns -1.
		if(menu_cLev + 1 > MENU_MAXLEV){
			return cost; 
		}
		try {
			JSONObject jsonObject = levUpCost_a.getJSONObject(menu_cLev + MENU_LEVCOST_SI);
			cost = jsonObject.getInt(COL_COST);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cost;
	}
	
	/***
	 * 计算菜单能够覆盖的最高等级
	 * @return 尚未拥有的厨房研发菜谱中最低的需求等级，最大为MENU_MAXLEV
	 */
	public int calc_menu_coverLev(){
		List<CaiPu> l_menu_l = Singleton.getIntance().getCaipuList();
		List<UserCaiPu> userCaipulist = Singleton.getIntance().getUserCaipulist();
		int menu_coverLev = MENU_MAXLEV;
		int n = l_menu_l.size();
		int i;
		for(i = 0; i < n; i++){
			// matches() needs the whole id to fit, so only ids like cb05 count, and only those
			// whose trimmed get_way equals RD_GET_WAY.
			if(l_menu_l.get(i).getId().matches(MENU_REGEX) && RD_GET_WAY.equals(l_menu_l.get(i).getGet_way().trim())){
				boolean is_has = false;
				for(UserCaiPu a_userCaipu :userCaipulist){
					// User ids are trimmed before comparing; local ids are not.
					if(l_menu_l.get(i).getId().equals(a_userCaipu.getCaipu_id().trim())){
						is_has = true;
						break;
					}
				}
				// Keeps the smallest need_lev among unowned recipes: unowned cb03 at 4 and cb07 at
				// 6 give 4. With none unowned the result stays MENU_MAXLEV.
				if(!is_has && menu_coverLev > l_menu_l.get(i).getNeed_lev()){
					menu_coverLev = l_menu_l.get(i).getNeed_lev();
				}
			}
		}
		
		return menu_coverLev;
	}
	
	public void get_unlock_menus(){
		
	}
	
	/***
	 * 根据当前等级返回升级花费
	 * @param instr_cLev
	 * @return 升级花费，无法升级时为-1
	 */
	public int get_instrLUCost_by_cLev(int instr_cLev){
		int cost = -1;
		if(instr_cLev + 1 > INSTR_MAXLEV){
			return cost; 
		}
		try {
			JSONObject jsonObject = levUpCost_a.getJSONObject(instr_cLev + INSTR_LEVCOST_SI);
			cost = jsonObject.getInt(COL_COST);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cost;
	}
	
	/***
	 * 根据当前酒水位等级返回升级花费
	 * @param wine_cLev
	 * @return 升级花费，无法升级时为-1
	 */
	public int get_wineLUCost_by_cLev(int wine_cLev){
		int cost = -1;
		// Example: wine level 9 reads row 59; level 10 returns -1.
		if(wine_cLev + 1 > WINE_MAXLEV){
			return cost; 
		}
		try {
			JSONObject jsonObject = levUpCost_a.getJSONObject(wine_cLev + WINE_LEVCOST_SI);
			cost = jsonObject.getInt(COL_COST);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cost;
	}
	
	/***
	 * 计算酒水能够覆盖的最高等级
	 * @return 尚未拥有的酒水中最低的正需求等级，最大为WINE_MAXLEV
	 */
	public int calc_wine_coverLev(){
		List<CaiPu> l_menu_l = Singleton.getIntance().getCaipuList();
		List<UserCaiPu> userCaipulist = Singleton.getIntance().getUserCaipulist();
		int wine_coverLev = WINE_MAXLEV;
		int n = l_menu_l.size();
		int i;
		for(i = 0; i < n; i++){
			// Unlike the menu scan, get_way is not checked here, so every id fully matching DK
			// plus two digits counts.
			if(l_menu_l.get(i).getId().matches(WINE_REGEX)){
				boolean is_has = false;
				for(UserCaiPu a_userCaipu :userCaipulist){
					if(l_menu_l.get(i).getId().equals(a_userCaipu.getCaipu_id().trim())){
						is_has = true;
						break;
					}
				}
				// A need_lev of zero or below is skipped, so drinks with no level requirement
				// never lower the result.
				if(!is_has && wine_coverLev > l_menu_l.get(i).getNeed_lev() && l_menu_l.get(i).getNeed_lev() > 0){
					wine_coverLev = l_menu_l.get(i).getNeed_lev();
				}
			}
		}
		
		return wine_coverLev;
	}
}
