/*
 * Builds a mission screen with a tabbed list on the left and a detail panel on the right, driven
 * by a progress object fetched from the server. setValues posts "getfinsh", keeps the reply in
 * infoComplete and passes it to initList. initList turns each progress index into a mission-map
 * entry tagged with class, status and order, then sorts these entries into mainList, dailyList and
 * soldList. missionList wraps one of those lists in MissionItem rows, and a row's click writes its
 * name and coin reward into the shared labels of the right panel. Claiming a reward posts
 * "missionReward", advances the matching index in infoComplete and rebuilds the lists, keeping the
 * selection on the same order. The static addDailyMission reports daily progress and copies the
 * server's counters into Singleton.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.MissionAdapter;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.PlayerHeadUI;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class MissionScene extends BaseScenes implements TitleBar.TitleBarListener {

	public List<JSONObject> missionList = new ArrayList<JSONObject>();
	public List<JSONObject> mainList = new ArrayList<JSONObject>();
	public List<JSONObject> dailyList = new ArrayList<JSONObject>();
	public List<JSONObject> soldList = new ArrayList<JSONObject>();
	/**
	 * Progress indices class1 to class8 as last returned by "getfinsh". getReward edits this
	 * object in place and feeds it back through initList, so the lists are rebuilt locally without
	 * a new request.
	 */
	public JSONObject infoComplete = new JSONObject();
	/**
	 * Row whose highlight is shown; setClick swaps it. missionList reads its order when isReset is
	 * false, so it must be set before any non-reset rebuild.
	 */
	public MissionItem currentMissionItem; 
	public Label lMoney;
	public Label lExp;
	public Label lIntroduce;
	public Label lIntroduce2;
	public Image imgReward;
	/**
	 * Index of the tab last chosen in changeTitleBarItem (0, 1 or 2). setClick uses it to pick the
	 * category caption, not the row's own order.
	 */
	public int flag = 0;
	/**
	 * Row container currently inside the scroll pane. It is replaced by a new group whenever a tab
	 * change or a claim rebuilds the list.
	 */
	public LinearGroup missiongroup;
	private ScrollPane sp;
	private TitleBar mtb;
	private Group leftGroup;
	private Group listGroup;
	private Group rightGroup;
	private MissionAdapter ma;
	public SingleClickListener MissionClick = new SingleClickListener() {

		@Override
		public void onClick(InputEvent event, float x, float y) {
		}
	};
	@Override
	public void loadData() {
		super.loadData();
		Image imgbg2 = new Image(ResFactory.getRes().getDrawable("toumd"));
		imgbg2.setPosition(-140,60);
		addActor(imgbg2);
		// The right panel must exist before missionList runs, because selecting the first row
		// writes into lIntroduce, lIntroduce2 and lMoney.
		rightGroup= rightGroup();
		rightGroup.setPosition(540+50+70, 0);
		addActor(rightGroup);
		// Built before leftGroup because updateMissionlist, called from leftGroup, wraps
		// missiongroup in the scroll pane. The main list is shown first, with its first row
		// selected.
		missiongroup = missionList(mainList, true);
		leftGroup = leftGroup();
		leftGroup.setPosition(30+10, 50);
		addActor(leftGroup);
	  
		
	}
	@Override
	public void create() {
		super.create();
		// The reply arrives asynchronously, and initList only refills the data lists; the rows on
		// screen are rebuilt on the next tab change or claim.
		setValues();
	}
	
	public Group leftGroup(){
		Group lg = new Group();
		lg.setSize(630, 400);
		mtb = new TitleBar(true);
		TitleBarItem t1 = new TitleBarItem("主线任务", ResFactory.getRes().getSkin(), "mission");
		// changeTitleBarItem parses the chosen item's actor name as 0, 1 or 2 and maps those to
		// mainList, dailyList and soldList, in the order these three items are added.
		mtb.addTitleBarItem(t1, false, 5);
		TitleBarItem t2 = new TitleBarItem("日常任务", ResFactory.getRes().getSkin(), "mission");
		mtb.addTitleBarItem(t2, false, 5);
		TitleBarItem t3 = new TitleBarItem("外卖任务", ResFactory.getRes().getSkin(), "mission");
		mtb.addTitleBarItem(t3, false, 5);
 		mtb.setPosition(20, 340);
  		mtb.setTitleBarListener(this);
		lg.addActor(mtb);	
		
		Image imgbg = new Image(ResFactory.getRes().getDrawable("19"));
    	imgbg.setSize(625, 360);
    	imgbg.setPosition(35,35);
    	// Added to the scene itself rather than to lg, so this position is in scene coordinates.
    	addActor(imgbg);
    	
		listGroup = new Group();
		
		updateMissionlist();
		lg.addActor(listGroup);
		
		return lg;
	}
	
	private void updateMissionlist(){
		// A new ScrollPane is made on each call; callers clear listGroup first so only one pane is
		// shown at a time.
		sp = new ScrollPane(missiongroup);
		sp.setSize(630, 300);
		sp.setPosition(10, 10); 
		listGroup.addActor(sp);
	}
	
	/**
	 * 右侧说明
	 */
	
	public Group rightGroup(){
		// Creates lIntroduce2 (category caption), lIntroduce (mission name, wrapped at 180 wide)
		// and lMoney (coin reward), which MissionItem.setClick fills later.
		Group rg = new Group();
		rg.setSize(250, 400);
		Image imgbg = new Image(ResFactory.getRes().getDrawable("19"));
		imgbg.setSize(250,380);
		imgbg.setPosition(10,35);
		rg.addActor(imgbg);	
		Image imgtitle = new Image(ResFactory.getRes().getDrawable("21"));
		imgtitle.setPosition(65, 390);
		rg.addActor(imgtitle);
		Image img1 = new Image(ResFactory.getRes().getDrawable("188"));
		Image img2 = new Image(ResFactory.getRes().getDrawable("189"));
		img1.setPosition(20, 320);
		img2.setPosition(20, 320);
		rg.addActor(img1);	
		rg.addActor(img2);	
		lIntroduce2 = new Label("", ResFactory.getRes().getSkin());
		lIntroduce2.setPosition(80, 335);
		lIntroduce2.setFontScale(0.95f);
		lIntroduce2.setColor(Color.YELLOW);
		rg.addActor(lIntroduce2);
		
		Image imgbg2 = new Image(ResFactory.getRes().getDrawable("176"));
		imgbg2.setPosition(25, 140);
		rg.addActor(imgbg2);	
		
		lMoney = new Label("", ResFactory.getRes().getSkin());
		lMoney.setColor(Color.YELLOW);
		lMoney.setFontScale(0.95f);

		lIntroduce = new Label("", ResFactory.getRes().getSkin());
		lIntroduce.setWidth(180);
		lIntroduce.setWrap(true);
		lIntroduce.setFontScale(0.95f);
		lIntroduce.setColor(Color.valueOf("9d4f3f"));
		lIntroduce.setPosition(50, 210);
		rg.addActor(lIntroduce);
		
		lMoney.setPosition(125, 85);
		
	
		Image imgTqjl = new Image(ResFactory.getRes().getDrawable("178"));	
		imgTqjl.setPosition(25, 75);
		rg.addActor(imgTqjl);
		
		Image imgTqjl2 = new Image(ResFactory.getRes().getDrawable("201"));
		imgTqjl2.setWidth(80);
		imgTqjl2.setPosition(115, 75);
		rg.addActor(imgTqjl2);
		
		Image imgTqjl3 = new Image(ResFactory.getRes().getDrawable("tongqian"));
		imgTqjl3.setScale(0.45f);
		imgTqjl3.setPosition(200, 70);
		rg.addActor(imgTqjl3);
		rg.addActor(lMoney);

		return rg;
			
	}
	
	
	public void getOne() {
		// Reads every row of the local missions table and appends it to the list for its type: 0
		// main, 1 daily, 2 sold; other types are ignored. The lists are not cleared first, and one
		// bad row ends the loop for the rows after it.
		Director.getIntance().local("select * from missions ", new NetDataCallbackAdapter<JSONArray>() {

			@Override
			public void callbackSuccess(JSONArray data) {
				try {
					for(int i=0;i<data.size();i++){
						JSONObject jsonObject = data.getJSONObject(i);
						switch (jsonObject.getInt("type")) {
							case 0:{
								mainList.add(jsonObject);
							}
								break;
							case 1:{
								dailyList.add(jsonObject);
							}
								break;
							case 2:{
								soldList.add(jsonObject);
							}
							default:
								break;
							} 
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void setValues() {
		// The request body is empty; the reply must carry integer keys class1 to class8 for
		// initList.
		Director.getIntance().post("getfinsh", new JSONObject(), new NetDataCallbackAdapter<JSONObject>() {

			@Override
			public void callbackSuccess(JSONObject data) {
				infoComplete = data;
				initList(infoComplete);
			}
		});
	}

	/*
	 * 生成单独的拼装任务列表（非排序）
	 */
	public void initList(JSONObject data) {
		// Cleared first so repeated calls, such as those from getReward, do not stack entries. If
		// a key is missing, the exception ends the method and the lists keep only what was added
		// before it.
		mainList.clear();
		dailyList.clear();
		soldList.clear();
		try {
			int class1 = data.getInt("class1");// 出一
			int class2 = data.getInt("class2");// 烹饪
			int class3 = data.getInt("class3");// 口碑
			int class4 = data.getInt("class4");// 五个菜
			int class5 = data.getInt("class5");// 五个怪
			data.getInt("class6");
			data.getInt("class7");
			int class8 = data.getInt("class8");// 外卖三份
			if (class1 <= 8) {
				JSONObject j;
				if(class1 == 8){
					j = Singleton.getIntance().getMissionMap().get(String.valueOf(class1));
				}
				else{
					j = Singleton.getIntance().getMissionMap().get(String.valueOf(class1+1));
				}
				// The map entry receives class, status (1 when this step's threshold is met) and
				// order, which MissionItem reads. Orders 1 to 3 mark a main line.
				j.put("class", class1);
				j.put("status", chuyi(class1));
				j.put("order", 1);
				mainList.add(j);
			}

			if (class2 <= 14) {
				JSONObject jsonObject;
				if(class2 == 14){
					jsonObject = Singleton.getIntance().getMissionMap().get(String.valueOf(class2+8));
				}
				else{
					jsonObject = Singleton.getIntance().getMissionMap().get(String.valueOf(class2+9));
				}
				jsonObject.put("class", class2);
				jsonObject.put("status", pengren(class2));
				jsonObject.put("order", 2);
				mainList.add(jsonObject);
			}

			if (class3 <= 11) {
				JSONObject jsonObject;
				if(class3 == 11){
					jsonObject = Singleton.getIntance().getMissionMap().get(String.valueOf(class3+22));
				}
				else{
					jsonObject = Singleton.getIntance().getMissionMap().get(String.valueOf(class3 + 23));
				}
				jsonObject.put("class", class3);
				jsonObject.put("status", koubei(class3));
				jsonObject.put("order", 3);
				mainList.add(jsonObject);
			}

				// Daily rows are always added: key 34 uses the cook5 counter and key 35 uses
				// collect5, each counting as done at 5. Their class becomes 1 once claimed, which
				// MissionItem shows as claimed.
				JSONObject j = Singleton.getIntance().getMissionMap().get("34");
				j.put("class", class4);
				j.put("status", fiveCourse(Singleton.getIntance().getCook5()));
				j.put("order", 4);
				dailyList.add(j);
				JSONObject j2 = Singleton.getIntance().getMissionMap().get("35");
				j2.put("class", class5);
				j2.put("status", fivemonster(Singleton.getIntance().getCollect5()));
				j2.put("order", 5);
				dailyList.add(j2);
				// The sold row, key 38, uses sold3 and counts as done at 3. Its order of 8 makes
				// getReward rebuild soldList after a claim.
				JSONObject j5 = Singleton.getIntance().getMissionMap().get("38");
				j5.put("class", class8);
				j5.put("status", thirdSold(Singleton.getIntance().getSold3()));
				j5.put("order", 8);
				soldList.add(j5);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	

	/*
	 * 生成任务列表，并设置选中项
	 */

	public LinearGroup missionList(List<JSONObject> list,boolean isReset) {
	 
		// Each entry needs an integer "order"; an entry without one is skipped. With isReset the
		// first row is selected; otherwise the row sharing currentMissionItem's order is selected,
		// which keeps the same line selected after a claim even though its mission key has moved
		// on.
		LinearGroup group = new LinearGroup(LinearGroup.VERTICAL);
		group.setGravity(LinearGroup.TOP);
		group.setSize(260, 370);
		group.setMargin(10);

		for (int i = 0; i < list.size(); i++) {
			try {
				int order = list.get(i).getInt("order");
				MissionItem mi = new MissionItem(list.get(i),order);
				if(isReset){
					if(i==0 ){ 
						mi.setClick();
					} 
				}else{
					if(order==currentMissionItem.getOrder())
						mi.setClick(); 
				}
				group.addActor(mi);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return group;
	}

	/**
	 * One list row holding a name, a star rating and a button whose state comes from the entry's
	 * status, class and order. Clicking anywhere on the row selects it.
	 */
	public class MissionItem extends Group {

		boolean isCan = false;
		int rs = 0;
		public int order;
		boolean isVisible;

		int isGot;
		String missionName;
		int starNumber;
		Label label;
		int id;
		int cls;
		String reward;
		int coin;
		Image imgSelect;
		Stars star;
		TextButton tButton;

		public MissionItem(JSONObject obj,int order) {
			setSize(600, 65);
			isVisible = true;
			try {
				setOrder(order);
				isGot = obj.getInt("status");
				missionName = obj.getString("name");
				starNumber  = obj.getInt("star");
				label = new Label(missionName + "", ResFactory.getRes().getSkin());
				label.setColor(Color.valueOf("cd4f39"));
				// id and reward arrive as strings and are parsed here; a non-numeric value throws,
				// is caught below, and leaves the later fields unset.
				id = Integer.parseInt(obj.getString("id"));
				cls = obj.getInt("class");
				reward = obj.getString("reward");
				coin = Integer.parseInt(reward);
				imgSelect = new Image(ResFactory.getRes().getDrawable("29"));
				imgSelect.setSize(605, 70);
				imgSelect.setVisible(false);
				// A main line at its last step (8, 14 or 11, matching the caps in initList) has
				// nothing further to claim.
				if(order == 1 && cls == 8 || order == 2 && cls ==14 || order == 3 && cls == 11){
					isVisible = false;
				}else{
					isVisible = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
			Image imgbackImage = new Image(ResFactory.getRes().getDrawable("20"));// 单个
			addActor(imgbackImage);
			label.setPosition(10, 20);
			addActor(label);
			star = new Stars(starNumber);
			star.setPosition(240, 20);
			addActor(star);
			tButton = Tools.createTextButton("", ResFactory.getRes().getSkin(),"default");
			tButton.setPosition(450, 10);
			// Main rows at their last step show as claimed; otherwise status 1 offers the claim
			// and status 0 offers a shortcut. Daily and sold rows show as claimed when class is 1,
			// the value getReward sets.
			if (order <4) {
				if(isVisible){
					if (isGot == 1) {
						setCanGet(cls,id, coin,order);
					} else {
						setGoto(id);
					}
				}else{
					setGot();
				}
			} else { 
				if(cls == 1){
					setGot();
				}
				else{
					if(isGot == 1){
						setCanGet(cls, id, coin, order);
					}
					else{
						setGoto(id);
					}
				}
			}
			addActor(tButton);
			addListener(new SingleClickListener() {

				@Override
				public void onClick(InputEvent event, float x, float y) {
					setClick();
				} 
			});
		}

		public int getOrder() {
			return order;
		}

		public void setOrder(int order) {
			this.order = order;
		}

		/**
		 * Only one row is highlighted at a time, because the previous current row is cleared
		 * before this one replaces it. The caption follows flag, so any value other than 0 or 1
		 * shows the third tab's caption.
		 */
		public void setClick() {
			imgSelect.setVisible(true);
			if (currentMissionItem != null)
				currentMissionItem.setNoClick();
			currentMissionItem = this;
			lIntroduce.setText(missionName);
			if(flag==0)lIntroduce2.setText("主线任务");
			else if(flag==1)lIntroduce2.setText("日常任务");
			else lIntroduce2.setText("外卖任务");
			lMoney.setText(coin+"");  

		}

		public void setNoClick() {
			imgSelect.setVisible(false);
		}

		public void setGoto(final int id) {
			tButton.setTouchable(Touchable.enabled);
			tButton.setColor(Color.WHITE);
			tButton.setText("去完成");
			tButton.addListener(new SingleClickListener() {

				@Override
				public void onClick(InputEvent event, float x, float y) {
					setClick();
					if (id > 22 && id != 38 && id != 34) {
						if (id > 22 && id <=33) {
							System.out.println("去提口碑");
							Director.getIntance().changeScene(new DaTangScene());
						}
						else if(id == 35){
							Director.getIntance().changeScene(new ChapterScene());
						}
						else if(id == 36){
							Director.getIntance().changeScene(new FriendScene()); 
						}
						else if(id == 37){
							Director.getIntance().changeScene(new ChallengeScene()); 
						}
					}
					else {
						System.out.println("去厨房");
						Director.getIntance().changeScene(new ChuFangScene(false));
					}
				} 
			});
		}

		public void setCanGet(final int c, final int id, final int reward, final int order) {
			tButton.setTouchable(Touchable.enabled);
			tButton.setColor(Color.WHITE);
			tButton.setText("可领取");
			tButton.addListener(new SingleClickListener() {

				@Override
				public void onClick(InputEvent event, float x, float y) {
					setClick();
					JSONObject o = new JSONObject();
					try {
						o.put("order", order);
						o.put("class", c);
						o.put("id", id);
						o.put("mcoin", reward);
						Director.getIntance().post("missionReward", o, new NetDataCallbackAdapter<JSONObject>() {

							@Override
							public void callbackSuccess(JSONObject data) {
								try {
									if (data.getInt("code") == Constant.SUCCESS) {
										int coin = Singleton.getIntance().getUserData().mcoin;
										Singleton.getIntance().getUserData().mcoin = reward + coin;
										getReward(order,c+1);
										PlayerHeadUI.update();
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
			});
		}

		/**
		 * Greys the button and stops it from receiving touches, so a claimed row cannot be claimed
		 * again.
		 */
		public void setGot() {
			tButton.setText("已领取");
			tButton.setColor(Color.GRAY);
			tButton.setTouchable(Touchable.disabled);
		}
		
		/**
		 * c is the row's order. For main lines (1..3), nextClass becomes the new step index. For the
		 * others, the value is set to 1, meaning claimed.
		 */
		public void getReward(int c,int nextClass){
			try {
				
				switch (c) {
				case 1:
					infoComplete.put("class1", nextClass);
					break;
				case 2:
					infoComplete.put("class2", nextClass);
					break;
				case 3:
					infoComplete.put("class3", nextClass);
					break;
				case 4:
					infoComplete.put("class4", 1);
					break;
				case 5:
					infoComplete.put("class5", 1);
					break;
				case 6:
					infoComplete.put("class6", 1);
					break;
				case 7:
					infoComplete.put("class7", 1);
					break;
				case 8:
					infoComplete.put("class8", 1);
					break; 
				default:
					break;
				} 
				// initList recomputes every status from the current counters, so other rows may
				// change state as well.
				initList(infoComplete);
				// The old rows are cleared, and a fresh group and scroll pane are made for the
				// list holding order c: 1 to 3 main, 4 to 7 daily, anything else sold.
				listGroup.clear();
				missiongroup.clear();
				sp.clear();
				if(c<4){
					// isReset false keeps currentMissionItem's order selected; the claim click's
					// setClick set it.
					missiongroup =  missionList(mainList, false);
				}
				else if(c>3 && c<8){
					missiongroup =missionList(dailyList, false);
				}
				else{
					missiongroup =missionList(soldList, false);
				}
				updateMissionlist();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Shows five images: the first number of them from "23" and the rest from "22". number must be
	 * 1 to 5 because row number-1 of stars1 is used; for example, number = 3 gives three "23"
	 * followed by two "22".
	 */
	public class Stars extends Group {

		String[][] stars1 = { { "23", "22", "22", "22", "22" },
				{ "23", "23", "22", "22", "22" }, { "23", "23", "23", "22", "22" },
				{ "23", "23", "23", "23", "22" }, { "23", "23", "23", "23", "23" } };

		public Stars(int number) {
			LinearGroup yoko = new LinearGroup(LinearGroup.HORIZONTAL);
			for (int i = 0; i < 5; i++) {
				Image imgImage = new Image(
						ResFactory.getRes().getDrawable(stars1[number - 1][i]));
				yoko.addActor(imgImage);
			}
			addActor(yoko);

		}
	}

	@Override
	public Object setTitle() {
		return ResFactory.getRes().getDrawable("06");
	}

	@Override
	public void changeTitleBarItem(Actor actor) {

		// The chosen item's name must parse as an integer. For 0, 1 or 2, flag is set and the
		// matching list is rebuilt with its first row selected; any other value re-wraps the
		// cleared old group.
		listGroup.clear();
		missiongroup.clear();
		sp.clear();
		switch (Integer.parseInt(actor.getName())) {
		case 0:
			flag =0;
			missiongroup = missionList(mainList, true);
			break;
		case 1:
			flag =1;
			missiongroup = missionList(dailyList, true);
			break;
		case 2:
			flag =2;
			missiongroup = missionList(soldList, true);
			break;
		}
		updateMissionlist();

	}
	
	/*
	 * 出一任务的阈值
	 */
	public final int[] chuyiA = {10,50,100,500,1000,5000,10000,20000,0}; 
	/**
	 * Status is 1 once the user's chuyi count reaches chuyiA[c], inclusive. For example, c = 2
	 * needs at least 100. c must lie in 0 to 8, the range initList passes.
	 */
	public int chuyi(int c){
		int chuyi = Singleton.getIntance().getUserData().getChuyi();
		int rs = 0;
		if(chuyi>=chuyiA[c])rs =1 ;
		return rs;
	}
	
	public final int[] pengrenA = {5,10,20,30,40,50,60,70,80,90,100,200,500,1000,0};	
	/**
	 * Unlike chuyi, this comparison is strict: with c = 0, cookAll must exceed 5, so 6 or more. c
	 * runs from 0 to 14.
	 */
	public int pengren(int c){
		int rs = 0;
		int pengren =Singleton.getIntance().getCookAll();
		if(pengren>pengrenA[c]) rs =1 ;
		return rs;
	}
	
	public final int[] koubeiA = {10,30,50,90,130,220,330,460,600,760,1000,0};
	/**
	 * Compares reputation strictly against koubeiA[c]; for example, c = 3 needs more than 90. c
	 * runs from 0 to 11.
	 */
	public int koubei(int c){
		int rs = 0;
		int koubei = Singleton.getIntance().getUserData().getReputation();
		if(koubei>koubeiA[c]) rs = 1;
		return rs;
	}
	
	/**
	 * Returns 1 at five cooked courses; fivemonster applies the same threshold to the collected
	 * count.
	 */
	public int fiveCourse(int course){
		int rs = 0;
		if(course>=5)rs = 1;
		return rs;
	}
	
	public int fivemonster(int monster){
		int rs = 0;
		if(monster>=5)rs = 1;
		return rs;
	}
	
	public int thirdPK(int pk){
		int rs = 0;
		if(pk>=3)rs = 1;
		return rs;
	}
	
	public int thirdArena(int arena){
		int rs =0;
		if(arena>=3)rs =1;
		return rs;
	}
	
	/**
	 * Returns 1 once three sold orders are counted.
	 */
	public int thirdSold(int sold){
		int rs =0;
		if(sold>=3) rs =1;
		return rs;
	}
	/**
	 * flag selects the daily counter. Flag 1 always reports, while 2 (collect), 3 (friend), 4
	 * (arena) and 5 (sold) report only while under target: 5, 3, 3 and 3. Any other flag sends
	 * nothing.
	 */
	public static void addDailyMission(int flag){
		try {
			boolean isGoon = false;
			
		 	int coll5 = Singleton.getIntance().getCollect5();
			int fri3 = Singleton.getIntance().getFriend3();
			int are3 = Singleton.getIntance().getArena3();
			int s3 = Singleton.getIntance().getSold3();
			switch (flag) {
			case 1:
				isGoon = true;
				
				break;
			case 2:
				if(coll5<5)
					isGoon = true;
				break;
			case 3:
				if(fri3<3)
					isGoon = true;
				break;
			case 4:
				if(are3<3)
					isGoon = true;
				break;
			case 5:
				if(s3<3)
					isGoon = true;
				break;
			default:
				break;
			}
			if(isGoon){
				System.out.println("当天任务应该添加了");
				JSONObject obj = new JSONObject();
				obj.put("flag", flag);
				// On success, the server's progress object replaces all six local counters,
				// including cook5 and cookAll, which initList and pengren read later.
				Director.getIntance().post("addDaily", obj, new NetDataCallbackAdapter<JSONObject>() {
					@Override
					public void callbackSuccess(JSONObject data) {
						try {
							if(data.getInt("code")==Constant.SUCCESS){
								JSONObject progressObject = data.getJSONObject("progress");
								int cook5 = progressObject.getInt("cook5");
								int collect5 = progressObject.getInt("collect5");
								int friend3 = progressObject.getInt("friend3");
								int arena3 = progressObject.getInt("arena3");
								int sold3 = progressObject.getInt("sold3");
								int cookall = progressObject.getInt("cookAll");
								Singleton.getIntance().setCook5(cook5);
								Singleton.getIntance().setCollect5(collect5);
								Singleton.getIntance().setFriend3(friend3);
								Singleton.getIntance().setArena3(arena3);
								Singleton.getIntance().setSold3(sold3);
								Singleton.getIntance().setCookAll(cookall);
							}else{
								System.out.println("获取失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}else{
				System.out.println("当天任务没有必要再添加了");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
