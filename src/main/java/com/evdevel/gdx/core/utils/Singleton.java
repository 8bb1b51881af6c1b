/*
 * Keeps game-wide state in one instance: game data lists and maps, the logged-in user and its
 * DaTangData, the bag, missions, counters and a pause flag, with login credentials kept in libGDX
 * Preferences named wlkz_info. The account methods check input locally and show a Toast on
 * Director's game stage for bad fields. They then post JSON through Director and pass the reply to
 * the callback's success or fail method according to its code. Success in login, quickRegist and
 * regist saves credentials, and login also stores the user data that submit_role and new bag
 * stacks later rely on. The goods methods read and change listBag in stacks capped at MAX_PILE.
 */
package com.evdevel.gdx.core.utils;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.datas.UserData;
import com.evdevel.gdx.core.editor.bone.Toast;
import com.evdevel.gdx.core.interfaces.ILogin;
import com.evdevel.gdx.core.interfaces.IQuickRegist;
import com.evdevel.gdx.core.interfaces.IRegist;
import com.evdevel.gdx.core.interfaces.ISubmitRole;
import com.evdevel.gdx.core.interfaces.IUpdate;

import java.util.HashMap;
import java.util.List;

import org.callavia.scenes.data.UserBag;
import org.callavia.scenes.localdata.CaiLiao;
import org.callavia.scenes.localdata.CaiPu;
import org.callavia.scenes.localdata.GoodsLists;
import org.callavia.scenes.localdata.Guan;
import org.callavia.scenes.localdata.Guke;
import org.callavia.scenes.localdata.LevUpCostList;
import org.callavia.scenes.localdata.Shop;
import org.callavia.scenes.userdata.DaTangData;
import org.callavia.scenes.userdata.UserCaiPu;

public class Singleton {
	private Preferences preferences;
	/**
	 * Created eagerly when the class is initialised, so Gdx.app must already exist by the first
	 * use of Singleton.
	 */
	private static Singleton singleton = new Singleton();

	/** 食材列表 */
	private List<CaiLiao> cailiaoList;
	private List<CaiPu> caipuList;
	private List<Guan> guanList;
	private List<Guke> gukeList;
	private List<UserCaiPu> userCaipulist;
	private List<Shop> shopList;

	private UserData userData;
	private DaTangData datangData;
	private int guide_schedule;

	/**
	 * Lookup maps filled only through their setters, separately from the matching lists.
	 */
	private HashMap<String, CaiLiao> cailiaoMap;
	private HashMap<String, CaiPu> caipuMap;
	private HashMap<String, Shop> shopMap;

	/** 用户菜谱map */
	private HashMap<String, UserCaiPu> mycaiPuMap;
	private boolean pause;

	private GoodsLists goodsLists;//物品列表
	
	private LevUpCostList levUpCostList;
	
	
	/**
	 * listBag holds the bag stacks changed by the goods methods below; userbagMap is not touched
	 * by them.
	 */
	private List<UserBag> listBag;
	private HashMap<String, UserBag> userbagMap;

	private List<JSONObject> missionList;
	private HashMap<String, JSONObject> missionMap;

	private Singleton() {
		preferences = Gdx.app.getPreferences("wlkz_info");
	}
	

	
	
	
	public int cookAll;//总完成次数
	public int cook5;//总完成五倍次数
	public int collect5;//全美食收集完毕
	public int friend3;//挑战赛三星
	public int arena3;//拳皇三星
	public int sold3;
	public boolean isTeach = false;
	
	
	
	public int getCookAll() {
		return cookAll;
	}
	public boolean isTeach() {
		return isTeach;
	}
	public void setTeach(boolean isTeach) {
		this.isTeach = isTeach;
	}
	public void setCookAll(int cookAll) {
		this.cookAll = cookAll;
	}
	public int getCook5() {
		return cook5;
	}
	public void setCook5(int cook5) {
		this.cook5 = cook5;
	}
	public int getCollect5() {
		return collect5;
	}
	public void setCollect5(int collect5) {
		this.collect5 = collect5;
	}
	public int getFriend3() {
		return friend3;
	}
	public void setFriend3(int friend3) {
		this.friend3 = friend3;
	}
	public int getArena3() {
		return arena3;
	}
	public void setArena3(int arena3) {
		this.arena3 = arena3;
	}
	public int getSold3() {
		return sold3;
	}
	public void setSold3(int sold3) {
		this.sold3 = sold3;
	}
	public List<UserBag> getListBag() {
		return listBag;
	}
	public void setListBag(List<UserBag> listBag) {
		this.listBag = listBag;
	}
	public HashMap<String, UserBag> getUserbagMap() {
		return userbagMap;
	}
	public void setUserbagMap(HashMap<String, UserBag> userbagMap) {
		this.userbagMap = userbagMap;
	}
	public HashMap<String, JSONObject> getMissionMap() {
		return missionMap;
	}
	public void setMissionMap(HashMap<String, JSONObject> missionMap) {
		this.missionMap = missionMap;
	}
	
	public List<JSONObject> getMissionList() {
		return missionList;
	}
	public void setMissionList(List<JSONObject> missionList) {
		this.missionList = missionList;
	}
	public HashMap<String, UserCaiPu> getMycaiPuMap() {
		return mycaiPuMap;
	}

	public void setMycaiPuMap(HashMap<String, UserCaiPu> mycaiPuMap) {
		this.mycaiPuMap = mycaiPuMap;
	}

	public List<UserCaiPu> getUserCaipulist() {
		return userCaipulist;
	}

	public void setUserCaipulist(List<UserCaiPu> userCaipulist) {
		this.userCaipulist = userCaipulist;
	}

	public static Singleton getIntance() {
		// Returns the shared instance made at class initialisation.
		return singleton == null ? new Singleton() : singleton;
	}
	public final String USER_TN = "user";// 用户表名
	public final String BAG_TN = "bag";// 背包表名
	public final String MENU_TN = "menu";// 食谱表名
	public final String SERIAL_NUMBER = "serial_number";// 序列号表名
	/**
	 * Cap on one bag stack; the goods methods split larger amounts across several stacks with the
	 * same goods id.
	 */
	public final int MAX_PILE = 999990;// 最大叠放数量

	public void setPause(boolean pause) {
		if (this.pause != pause) {
			this.pause = pause;
		}
	}

	public boolean isPause() {
		return pause;
	}

	public UserData getUserData() {
		return userData;
	}
	
	public void setUserData(UserData userData) {
		this.userData = userData;
	}
	
	public String[] getAccount() {
		String username = preferences.getString("loginname", null);
		String password = preferences.getString("password", null);
		// Returns [name, password], each trimmed, only when both keys are stored; otherwise it
		// returns null.
		return (username != null && password != null) ? new String[]{username.trim(),password.trim()} : null;
	}
	
	/**
	 * 保存用户
	 * 
	 * @param username
	 * @param password
	 */
	public void setAccount(String username, String password) {
		preferences.putString("loginname", username);
		preferences.putString("password", password);
		preferences.flush();
	}
	
	/**
	 * 保存用户
	 * 
	 * @param password
	 */
	public void setAccount(String password) {
		// Replaces only the password and keeps the stored login name.
		preferences.putString("password", password);
		preferences.flush();
	}
	/**
	 * 登录
	 * @param loginName
	 * @param pwd
	 */
	public void login(final String loginName,final String pwd,final ILogin iLogin){
		// A null or empty name or password shows a Toast and sends nothing.
		if(!"".equals(loginName)&&loginName!=null){
			if(!"".equals(pwd)&&pwd!=null){
				try {
					final JSONObject obj = new JSONObject();
					obj.put("loginname", loginName);
					obj.put("password", pwd);
					Director.getIntance().post("login", obj, new NetDataCallbackAdapter<JSONObject>() {
						@Override
						public void callbackSuccess(JSONObject data) {
							try {
								// Only SUCCESS and FAIL reach a callback. Any other code, or a
								// JSONException while reading the reply, ends without calling
								// iLogin.
								switch (data.getInt("code")) {
								case Constant.SUCCESS:
									JSONObject user = data.getJSONObject("data").getJSONObject("user");
									JSONObject datang = data.getJSONObject("data").getJSONObject("datang");
									// The user and datang objects are mapped and stored, and the
									// credentials saved, before Login_Success runs, so the
									// callback can read them from this singleton.
									UserData userData =  Tools.getObjectByMap(user,UserData.class);
									DaTangData datangData = Tools.getObjectByMap(datang,DaTangData.class);
									Singleton.getIntance().setUserData(userData);
									Singleton.getIntance().setDatangData(datangData);
									Singleton.getIntance().setAccount(loginName, pwd);
									iLogin.Login_Success(data.getJSONObject("data"));
									break;

								case Constant.FAIL:
									iLogin.Login_Fail(data.getJSONObject("data"));
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				Toast.makeText(Director.getIntance().gameStage, "密码不能为空!").show();
			}
		}else{
			Toast.makeText(Director.getIntance().gameStage, "用户名不能为空!").show();
		}

	}
	/**
	 * 快速注册
	 */
	public void quickRegist(final IQuickRegist iQuickRegist){
		// Posts an empty body. On success the server-made loginname and password are saved to
		// preferences before the callback runs.
		Director.getIntance().post("quickRegist", new JSONObject(), new NetDataCallbackAdapter<JSONObject>(){
			@Override
			public void callbackSuccess(JSONObject data) {
				try {
					switch (data.getInt("code")) {
					case Constant.SUCCESS:
						Singleton.getIntance().setAccount(data.getJSONObject("data").getString("loginname"), data.getJSONObject("data").getString("password"));
						iQuickRegist.QuickRegist_Success(data.getJSONObject("data"));
						break;
					case Constant.FAIL:
						iQuickRegist.QuickRegist_Fail(data.getJSONObject("data"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	/**
	 * 修改角色名
	 */
	public void submit_role(final JSONObject extraData,final ISubmitRole iSubmitRole){
		try {
			// The nickname must be present, non-null and non-empty; otherwise a Toast is shown and
			// nothing is posted.
			if(extraData.has("nickname")&&!extraData.isNull("nickname")&&!"".equals(extraData.getString("nickname"))){
				final JSONObject obj =new JSONObject();
				obj.put("extra", extraData);
				Director.getIntance().post("submit_role", obj, new NetDataCallbackAdapter<JSONObject>(){
					@Override
					public void callbackSuccess(JSONObject data) {
						try {
							switch (data.getInt("code")) {
							case Constant.SUCCESS:
								// Assumes userData was set earlier, as login does, since it is
								// dereferenced here.
								Singleton.getIntance().getUserData().setNickname(data.getJSONObject("data").getString("nickname"));
								Singleton.getIntance().getUserData().setProfession(data.getJSONObject("data").getString("profession"));
								// The success callback gets the request object, still holding
								// extra, with the reply data added under data; the fail callback
								// gets the whole reply.
								obj.put("data", data.getJSONObject("data"));
								iSubmitRole.submit_success(obj);
								break;
							case Constant.FAIL:
								iSubmitRole.submit_fail(data);
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
				});
			}else{
				Toast.makeText(Director.getIntance().gameStage, "昵称不能为空!").show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * 注册
	 * @param loginName 用户名
	 * @param pwd	密码
	 * @param pwdRe	重复确认密码
	 * @param extraData	扩展数据
	 */
	public void regist(final String loginName,final String pwd,final String pwdRe,final JSONObject extraData,final IRegist iRegist){
		// Checks run in order: empty name, sensitive words via MinGanCi, empty password, empty
		// repeat, then mismatch. The first failure shows a Toast and stops.
		if(!"".equals(loginName)&&loginName!=null){
			if(MinGanCi.isMinGan(loginName)){
				Toast.makeText(Director.getIntance().gameStage, "用户名不能含有敏感词!").show();
			}else{
				if(!"".equals(pwd)&&pwd!=null){
					if(!"".equals(pwdRe)&&pwdRe!=null){
						if(!pwdRe.equals(pwd)){
							Toast.makeText(Director.getIntance().gameStage, "两次密码不一致！").show();
							System.out.println("两次密码不一致！");
						}else{
							try {
								final JSONObject obj =new JSONObject();
								obj.put("loginname", loginName);
								obj.put("password", pwd);
								obj.put("extra", extraData);
								Director.getIntance().post("regist", obj, new NetDataCallbackAdapter<JSONObject>(){
									@Override
									public void callbackSuccess(JSONObject data) {
										try {
											switch (data.getInt("code")) {
											case Constant.SUCCESS:
												// Credentials are saved only after the server
												// reports success.
												Singleton.getIntance().setAccount(loginName, pwd);
												obj.put("data", data.getJSONObject("data"));
												iRegist.Regist_Success(obj);
												break;
											case Constant.FAIL:
												iRegist.Regist_Fail(data.getJSONObject("data"));
												break;
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									
								});
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}else{
						Toast.makeText(Director.getIntance().gameStage, "重复密码不能为空!").show();
						System.out.println("重复密码不能为空！");
					}
				}else{
					Toast.makeText(Director.getIntance().gameStage, "密码不能为空!").show();
					System.out.println("密码不能为空！");
				}
			}
			
		}else{
			Toast.makeText(Director.getIntance().gameStage, "登录名不能为空!").show();
			System.out.println("登录名不能为空");
		}
	}
	/**
	 * 更新同步数据
	 * @param data
	 * @param iUpdateUser
	 */
	public void synthesize_update(JSONObject data,final IUpdate iUpdateUser){
		// Posts the caller's object as is; both callbacks receive the whole reply.
		Director.getIntance().post("synthesize_update", data, new NetDataCallbackAdapter<JSONObject>(){
			@Override
			public void callbackSuccess(JSONObject data) {
				try {
					switch (data.getInt("code")) {
					case Constant.SUCCESS:
						data.put("data", data.getJSONObject("data"));
						iUpdateUser.update_success(data);
						break;
					case Constant.FAIL:
						iUpdateUser.update_fail(data);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	/** 计算用户某商品的拥有数量 */
	public int calculate_goods_amount(String goods_code) {
		// Sums every stack with a matching goods id, since one good can span several stacks;
		// stacks of 999990 and 10 give 1000000. listBag must be set before this is called.
		int amount = 0;
		for (UserBag bag : listBag) {
			if (goods_code.equals(bag.getGoods_id()))
				amount += bag.getCount();
		}
		return amount;
	}

	/** 更新用户背包物品数量，传正整数表示增加，负整数表示减少 */
	public void update_goods_amount(String goods_code, int change_count) {
		// A zero change returns at once; the overflow and shortfall recursion below also ends
		// here.
		if (change_count == 0) {
			return;
		}
		// Scans from the end so the last matching stack is changed first.
		for (int i = listBag.size() - 1; i > -1; i--) {
			UserBag bag = listBag.get(i);
			if (goods_code.equals(bag.getGoods_id())) {
				// When adding, full stacks are skipped. If every matching stack is full, the loop
				// ends and a new stack is made below.
				if (change_count > 0 && bag.getCount() == MAX_PILE) {
					continue;
				}
				// change_count now holds the stack's new total.
				change_count += bag.getCount();
				// Overflow fills this stack to MAX_PILE, appends an empty stack and recurses with
				// the excess, which the next call finds first from the end. Adding 30 to a stack
				// of 999980 leaves stacks of 999990 and 20.
				if (change_count > MAX_PILE) {
					bag.setCount(MAX_PILE);
					// New stacks get id 0 and the current user's id, so userData must be set.
					bag = new UserBag();
					bag.setId(0);
					bag.setCount(0);
					bag.setUser_id(Singleton.getIntance().getUserData().getId());
					bag.setGoods_id(goods_code);
					listBag.add(bag);
					update_goods_amount(goods_code, change_count - MAX_PILE); // 更新剩余部分
				} else if (change_count > 0) {
					bag.setCount(change_count);
					return;
				} else {
					// A total of zero or below removes the stack and carries the shortfall to
					// earlier stacks. Taking 8 from stacks of 999990 and 5 removes the 5 and
					// leaves 999987. A total of exactly zero recurses with 0 and returns at once.
					listBag.remove(i);
					update_goods_amount(goods_code, change_count); // 更新减少的部分
				}
				return;
			}
		}
		// 背包中没找到直接生成, 减少时没有可减的
		if (change_count > 0) {
			UserBag bag = new UserBag();
			bag.setId(0);
			bag.setCount(0);
			bag.setUser_id(Singleton.getIntance().getUserData().getId());
			bag.setGoods_id(goods_code);
			listBag.add(bag);
			update_goods_amount(goods_code, change_count); // 更新剩余部分
		}
	}

	public List<CaiLiao> getCailiaoList() {
		return cailiaoList;
	}

	public void setCailiaoList(List<CaiLiao> cailiaoList) {
		this.cailiaoList = cailiaoList;
	}

	public Preferences getPreferences() {
		return preferences;
	}

	/**
	 * Replacing the store redirects later getAccount and setAccount calls to it.
	 */
	public void setPreferences(Preferences preferences) {
		this.preferences = preferences;
	}

	public List<CaiPu> getCaipuList() {
		return caipuList;
	}

	public void setCaipuList(List<CaiPu> caipuList) {
		this.caipuList = caipuList;
	}

	public List<Guan> getGuanList() {
		return guanList;
	}

	public void setGuanList(List<Guan> guanList) {
		this.guanList = guanList;
	}

	public List<Guke> getGukeList() {
		return gukeList;
	}

	public void setGukeList(List<Guke> gukeList) {
		this.gukeList = gukeList;
	}

	public List<Shop> getShopList() {
		return shopList;
	}

	public void setShopList(List<Shop> shopList) {
		this.shopList = shopList;
	}

	public HashMap<String, CaiLiao> getCailiaoMap() {
		return cailiaoMap;
	}
	public GoodsLists getGoodsLists() {
		return goodsLists;
	}

	public void setGoodsLists(GoodsLists goodsLists) {
		this.goodsLists = goodsLists;
	}

	public LevUpCostList getLevUpCostList() {
		return levUpCostList;
	}

	public void setLevUpCostList(LevUpCostList levUpCostList) {
		this.levUpCostList = levUpCostList;
	}

	public void setCailiaoMap(HashMap<String, CaiLiao> cailiaoMap) {
		this.cailiaoMap = cailiaoMap;
	}

	public HashMap<String, CaiPu> getCaipuMap() {
		return caipuMap;
	}

	public void setCaipuMap(HashMap<String, CaiPu> caipuMap) {
		this.caipuMap = caipuMap;
	}

	public HashMap<String, Shop> getShopMap() {
		return shopMap;
	}

	public void setShopMap(HashMap<String, Shop> shopMap) {
		this.shopMap = shopMap;
	}

	public DaTangData getDatangData() {
		return datangData;
	}

	public void setDatangData(DaTangData datangData) {
		this.datangData = datangData;
	}

	public int getGuide_schedule() {
		return guide_schedule;
	}

	public void setGuide_schedule(int guide_schedule) {
		this.guide_schedule = guide_schedule;
	}

	/**
	 * Public floats with no accessors; nothing in this class reads or writes them.
	 */
	public float lastMusic;
	public float lastSound;
}
