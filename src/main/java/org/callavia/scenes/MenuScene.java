/*
 * Main menu scene: a stretched background, a MenuFrDialog holding the menu tables L1, L2, L21, L22
 * and L23, and an about and a back image. listener1 dispatches every click by parsing the clicked
 * actor's name as an int. curr_menu_level records which table is showing and how it was reached,
 * so the back button can reverse the step. The login and registration callbacks from Singleton
 * switch tables and levels, and loadData fills the Singleton caches for materials, recipes and
 * shop items when they are empty.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.datas.UserData;
import com.evdevel.gdx.core.dialogs.MenuFrDialog;
import com.evdevel.gdx.core.dialogs.MusicSetDialog;
import com.evdevel.gdx.core.editor.bone.Toast;
import com.evdevel.gdx.core.enums.Info;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.ILogin;
import com.evdevel.gdx.core.interfaces.IQuickRegist;
import com.evdevel.gdx.core.interfaces.IRegist;
import com.evdevel.gdx.core.interfaces.InfoListener;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.callavia.actor.EffectRegister;
import org.callavia.scenes.localdata.CaiLiao;
import org.callavia.scenes.localdata.CaiPu;
import org.callavia.scenes.localdata.Shop;

/**
 * 主菜单场景
 */
public class MenuScene extends Scene implements InfoListener,ILogin,IQuickRegist,IRegist {
	/**
	 * 用户信息
	 */
	UserData userData = Singleton.getIntance().getUserData();
	private MusicSetDialog dialog;
	private MenuFrDialog menu_fr_dialog;
	private Table table2;
	@Override
	public void create() {
		super.create();
		System.out.println(Tools.getLv(20));
		Image background = new Image(ResFactory.getRes().getDrawable("menu_bg",Drawable.class));
		background.setSize(getWidth(), getHeight());
		addActor(background);
		
		//创建并对齐第一个表格
		menu_fr_dialog = new MenuFrDialog(new Image(ResFactory.getRes().getDrawable("menu_logo",Drawable.class)),listener1,MenuFrDialog.CONTENT_TYPE.menufirstdialog,this);
		// The dialog is added to the scene before draw_content is called.
		menu_fr_dialog.setSize(660, 470);
		menu_fr_dialog.setPosition(235, 35);
		addActor(menu_fr_dialog);
		menu_fr_dialog.draw_content();
		
		//创建静态图片
		Image about_button = new Image(ResFactory.getRes().getDrawable("79"));
		about_button.setPosition(15, 10);
		// Names are the action codes listener1 switches on: 10 opens About and 11 is back.
		about_button.setName("10");
		about_button.addListener(listener1);
		Image back_button = new Image(ResFactory.getRes().getDrawable("89"));
		// Right-aligns the back button 15 px from the edge; e.g. a 960-wide scene and an 80-wide
		// image give x = 865.
		back_button.setPosition(getWidth()-back_button.getWidth()-15, 10);
		back_button.setName("11");
		back_button.addListener(listener1);
		addActor(about_button);
		addActor(back_button);
		
		// Created here so that setEffectR, called after a registration, has an actor to place.
		er = new EffectRegister(1);
	}
	@Override
	public void dispose() {
		super.dispose();
	}
	@Override
	public void loadData() {
		// Connects, then loads the local tables.
		Director.getIntance().connect();
		loadLocalData();
	}

	private void loadLocalData() {
		// Each table is queried only while its Singleton cache is null. Each one fills a list in
		// row order and a map keyed by id.
		if(Singleton.getIntance().getCailiaoList()==null){
			Director.getIntance().local("select * from cailiao", new NetDataCallbackAdapter<JSONArray>() {
				@Override
				public void callbackSuccess(JSONArray data) {
					List<CaiLiao> cailiaoList = new ArrayList<CaiLiao>();
					HashMap<String, CaiLiao> cailiaoMap = new HashMap<String, CaiLiao>();
					for(int i = 0;i<data.size();i++){
						try {
							JSONObject obj = data.getJSONObject(i);
							CaiLiao cailiao = Tools.getObjectByMap(obj, CaiLiao.class);
							// If two rows share an id, the map keeps the later row while the list
							// keeps both.
							cailiaoMap.put(cailiao.getId(), cailiao);
							cailiaoList.add(cailiao);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Singleton.getIntance().setCailiaoList(cailiaoList);
					Singleton.getIntance().setCailiaoMap(cailiaoMap);
				}
			});
		}
		if(Singleton.getIntance().getCaipuList()==null){
			Director.getIntance().local("select * from caipu", new NetDataCallbackAdapter<JSONArray>() {
				@Override
				public void callbackSuccess(JSONArray data) {
					List<CaiPu> caipuList = new ArrayList<CaiPu>();
					HashMap<String, CaiPu> caipuMap = new HashMap<String, CaiPu>();
					for(int i = 0;i<data.size();i++){
						try {
							JSONObject obj = data.getJSONObject(i);
							CaiPu caipu = Tools.getObjectByMap(obj, CaiPu.class);
							caipuMap.put(caipu.getId(), caipu);
							caipuList.add(caipu);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Singleton.getIntance().setCaipuList(caipuList);
					Singleton.getIntance().setCaipuMap(caipuMap);
				}
			});
		}
		if(Singleton.getIntance().getShopList()==null){
			Director.getIntance().local("select * from shop", new NetDataCallbackAdapter<JSONArray>() {
				@Override
				public void callbackSuccess(JSONArray data) {
					List<Shop> shopList = new ArrayList<Shop>();
					HashMap<String, Shop> shopMap = new HashMap<String, Shop>();
					for(int i = 0;i<data.size();i++){
						try {
							JSONObject obj = data.getJSONObject(i);
							Shop shop = Tools.getObjectByMap(obj, Shop.class);
							shopMap.put(shop.getId(), shop);
							shopList.add(shop);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Singleton.getIntance().setShopList(shopList);
					Singleton.getIntance().setShopMap(shopMap);
				}
			});
		}
	}
	/**
	 * Level codes: 1, 2, 21 and 22 are the tables of those names; 223 is L23 reached from L2 by
	 * quick registration, 2122 is L22 reached from L21, and 2223 is L23 reached from L22.
	 */
	private int curr_menu_level = 1;//代表L1
	private String names_L2[] = {"继续游戏","输入账号","快速注册","新用户注册","返回"};
	boolean button_lock = false;
	EffectRegister er;
	/**
	 * Shared by the dialog's buttons and the two images here. The action comes from the clicked
	 * actor's name, not from the listener instance.
	 */
	SingleClickListener listener1 = new SingleClickListener(true) {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			if (button_lock) {//锁住 一律无效
				return;
			}
			Actor source_actor = event.getListenerActor();
			// The name must be an integer string, such as "10" or "11" set in create.
			int source_actor_name = Integer.parseInt(source_actor.getName());
			System.err.println("source_actor_name = " + source_actor_name);
			
			switch (source_actor_name) {
			case 0:
				Toast.makeText(getStage(), "该功能暂未开放！").show();
				break;
			case 1:
				Director.getIntance().pushScene(new HelpScene());
				break;
			case 2://主菜单快速登录
				//直接检测是否已保存账户
				String[] account = Singleton.getIntance().getAccount();
				// With no saved account, a quick registration runs first; its success callback
				// logs in with the new account.
				if (account == null) {
					Singleton.getIntance().quickRegist(MenuScene.this);
				} else {
					Singleton.getIntance().login(account[0], account[1], MenuScene.this);
				}
				break;
			case 3:
				dialog = new MusicSetDialog();
				dialog.show();
				break;
			case 6://菜单L2 快速注册
				// Lets back and QuickRegist_Fail tell that L23 was entered from L2.
				curr_menu_level = 223;
				Singleton.getIntance().quickRegist(MenuScene.this);
				break;
			case 7://L2->L21
				curr_menu_level = 21;
				menu_fr_dialog.table_L2.setVisible(false);
				menu_fr_dialog.table_L21.setVisible(true);
				break;
			case 8://L2->L22
				curr_menu_level = 22;
				menu_fr_dialog.table_L2.setVisible(false);
				menu_fr_dialog.table_L22.setVisible(true);
				break;
			case 10:
				Director.getIntance().pushScene(new AboutScene());
				break;
			case 11:
	    		System.err.println("curr_menu_level = "+curr_menu_level);
	    		// Back undoes the step recorded by the level code; at level 1 it leaves the game,
	    		// and unknown codes do nothing.
	    		switch (curr_menu_level) {
				case 1:
					Director.getIntance().exitGame();
					break;
				case 2://L2 -> L1
					curr_menu_level = 1;
					menu_fr_dialog.table_L2.setVisible(false);
					menu_fr_dialog.table_L1.setVisible(true);
					break;
				case 21://L21 -> L2 回退时 clear
					curr_menu_level = 2;
					menu_fr_dialog.table_L21.setVisible(false);
					menu_fr_dialog.table_L2.setVisible(true);
					menu_fr_dialog.clear_ev21();
					break;
				case 22://L22 -> L2 回退时 clear
					curr_menu_level = 2;
					menu_fr_dialog.table_L22.setVisible(false);
					menu_fr_dialog.table_L2.setVisible(true);
					menu_fr_dialog.clear_ev22();
					break;
				case 223://L23 -> L2
					curr_menu_level = 2;
					// The trigger is called with empty strings, where Regist_Success passed the
					// new credentials.
					menu_fr_dialog.table_L23.setVisible(false);menu_fr_dialog.button_g22_trigger(curr_menu_level,"","");
					menu_fr_dialog.table_L2.setVisible(true);
					break;
				case 2122://L22 -> back to L21 回退时 clear
					curr_menu_level = 21;
					menu_fr_dialog.table_L22.setVisible(false);
					menu_fr_dialog.table_L21.setVisible(true);
					menu_fr_dialog.clear_ev22();
					break;
				case 2223://L23 -> L22
					curr_menu_level = 22;
					menu_fr_dialog.table_L23.setVisible(false);menu_fr_dialog.button_g22_trigger(curr_menu_level,"","");
					menu_fr_dialog.table_L22.setVisible(true);
					break;
				default:
					break;
				}
	    		// Runs on every back press, whether or not the effect was added.
	    		setNoEffectR();
				break;
			case 210://L21 -> L22
				// 2122 instead of 22, so that back returns to L21 rather than L2.
				curr_menu_level = 2122;
				menu_fr_dialog.table_L21.setVisible(false);
				menu_fr_dialog.table_L22.setVisible(true);
				menu_fr_dialog.clear_ev21();
				break;
			case 211:
				// Logs in with the name and password typed in L21.
				Singleton.getIntance().login(menu_fr_dialog.getLoginname_ev21().getText(), menu_fr_dialog.getPassword_ev21().getText(), MenuScene.this);
				break;
			case 220://L22 注册
				// Regist_Success sets the level, so that back treats L23 as entered from L22 and a
				// refused registration keeps the level it was sent from.
				Singleton.getIntance().regist(
				menu_fr_dialog.getLoginname_ev22().getText(),
				menu_fr_dialog.getPassword_ev22().getText(),
				menu_fr_dialog.getRepeat_password_ev22().getText(),
				null, MenuScene.this);
				break;
			case 231:
				//快速注册=》继续游戏
				String[] savedAccount = Singleton.getIntance().getAccount();
				// Logs in with the account that quick registration saved.
				Singleton.getIntance().login(savedAccount[0],savedAccount[1], MenuScene.this);
				break;
			default:
				break;
			}
    		
		}
	};
	public void setEffectR(){
		er.setPosition(320, 280);
		// A very large z-index keeps the effect above the other children of the scene.
		er.setZIndex(99999);
		this.addActor(er);
	}
	public void setNoEffectR(){
		removeActor(er);
	}
	@Override
	public void update(Info info, Object val) {
		// No Info value is handled.
		switch (info) {
		default:
			break;
		}
	}
	@Override
	public void Regist_Success(JSONObject object) {
		try {
			Singleton.getIntance().setAccount(object.getString("loginname"), object.getString("password"));
			curr_menu_level = 2223;
			menu_fr_dialog.table_L22.setVisible(false);	menu_fr_dialog.button_g22_trigger(curr_menu_level,object.getString("loginname"),object.getString("password"));
			menu_fr_dialog.table_L23.setVisible(true);
			setEffectR();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void Regist_Fail(JSONObject object) {
		try {
			Director.getIntance().showToast(object.getString("info"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void QuickRegist_Success(JSONObject object) {
		try {
			Singleton.getIntance().setAccount(object.getString("loginname"), object.getString("password"));
			String[] account = Singleton.getIntance().getAccount();
			// Reads the credentials back through getAccount and logs in at once, so a successful
			// quick registration continues straight into the login flow.
			Singleton.getIntance().login(account[0],account[1], this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void QuickRegist_Fail(JSONObject object) {
		// A quick registration refused from L2 stays on L2.
		if (curr_menu_level == 223) {
			curr_menu_level = 2;
		}
		try {
			Director.getIntance().showToast(object.getString("info"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void Login_Success(JSONObject extra) {
		try {
			// A user with both a nickname and a profession goes to HomeScene; if either is null or
			// empty, role selection is pushed instead.
			if(Singleton.getIntance().getUserData().getNickname()!=null&&!"".equals(Singleton.getIntance().getUserData().getNickname())&&
					Singleton.getIntance().getUserData().getProfession()!=null&&!"".equals(Singleton.getIntance().getUserData().getProfession())){
				
				Director.getIntance().changeScene(TransitionType.SLIDEINR, new HomeScene(),3, Director.LoadType.UNLOAD_LOAD);
				
			}else{
				Director.getIntance().pushScene(new ChooseRoleScene());
			}
			// Empties the Director's scenes collection after the scene switch has been requested.
			if(!Director.getIntance().scenes.isEmpty()){
				Director.getIntance().scenes.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void Login_Fail(JSONObject info) {
		try {
			Director.getIntance().showToast(info.getString("info"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Clears the L21 fields after any failed login, including one started from the main menu
		// or after a quick registration.
		menu_fr_dialog.clear_ev21();
	}
}
