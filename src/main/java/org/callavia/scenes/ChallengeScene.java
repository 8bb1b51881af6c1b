/*
 * Builds the arena ladder screen: once the "rank" request returns, it lays out five opponent cards
 * and a panel showing the current user's stats and remaining challenge count. The opponent buttons
 * and the add-chance button share one click listener, which tells them apart by actor name: the
 * index into coliseum_rl, or "10". Both actions send a synthesize_update request tagged with a
 * serial_number. update_success applies the matching local change only after the server reports
 * success. Three boolean flags stop the confirm dialog and its request from being started twice,
 * and a guide window is attached only after both layouts exist.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.datas.UserRank;
import com.evdevel.gdx.core.dialogs.GuideWindow;
import com.evdevel.gdx.core.dialogs.WarningDialog;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.INFGuideScene;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.refect.AdjunctListenerAgent;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class ChallengeScene extends BaseScenes implements INFGuideScene{
	
	private final int RIVAL_AMOUNT = 5;        // 对阵人数量
	private final float PADTOP_CARDINAL = 21f; // 执行高度的变更
	
	private Actor unique_touchable_actor;      // 唯一可点击的 actor
	private Actor[] intercept_actors;          // 所有需要拦截的 actor
		
	private GuideWindow guide_w;               // 本场景的引导窗口
	private int GUIDE_OVER_NUM = 300;          // 本场景的引导分界数值
	private boolean GUIDE_OVER_MARK = false;   // 本场景的引导进行标志
	private int[] guide_schedule_a = new int[]{221};      // 本场景的引导点分养数值列表
	private int guide_schedule;                // 本次操作的场景引导进度
	private Class[] adjunct_listener_classes = new Class[]{TextButton.class};                 // 本场景的需要的适配监听器的控件类名列表
	private int[] al_limit_times = new int[]{1};                // 本场景的适配监听器的最大启动次数列表
	private TextButton add_CC_b;                                // 添加挑战次数按钮

	private Table ladder_t;
	private Table user_info_t;
	private Label lab_42;                      // 用户挑战次数自柄，在变化时需更新
	
	private List<UserRank> coliseum_rl;        // 竞技场排行林表
	private UserRank curr_user;                // 当前露面的指定用户对象
	/**
	 * Shared by every opponent button and the add-chance button; the actor name is parsed as an
	 * int, so each actor it is attached to needs a numeric name, with 10 reserved for adding
	 * chances and 0 to 4 being ladder indices.
	 */
	private SingleClickListener listener = new SingleClickListener(true) {
	
		@Override
		public void onClick(InputEvent event, float x, float y) {
			
			Button source_actor = (Button)event.getListenerActor();
			int source_actor_name = Integer.parseInt(source_actor.getName());
			switch (source_actor_name) {
				case 10:                     // 增加挑战次数
					// At least one item03 must be held before the confirm dialog is offered; the
					// deduction itself is requested from the server and mirrored locally in
					// update_success.
					if(Singleton.getIntance().calculate_goods_amount("item03")==0){
						Director.getIntance().showToast("挑战令牌不足!");
					}else{
						add_challenge_chance();
					}
					break;

				default:                     // 进行挑战
					// With zero chances left nothing is sent; otherwise the request asks for
					// chance minus one under serial 101.
					if(curr_user.getChance()==0){
						Director.getIntance().showToast("已无挑战机会！");
						break;
					}
					// 请求后台，更新用户挑战次数
					JSONObject data = new JSONObject();
					JSONObject user = new JSONObject();
					try {
						user.put("chance=d", curr_user.getChance()-1);
						data.put("user", user);
						data.put("serial_number", 101);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The local count and label drop only when update_success handles serial 101,
					// while the scene switch below happens at once without waiting for the reply.
					Singleton.getIntance().synthesize_update(data,ChallengeScene.this);
					// 获取指数据并进行获取值转换
					UserRank coliseum =  coliseum_rl.get(source_actor_name);
					// 初始化并开始瞳有对战环节
					Director.getIntance().changeScene(TransitionType.SLIDEINR, new TiaoZhanScene(coliseum.userRank_to_UserData(),true),2,Director.LoadType.NOUNLOAD_LOAD);
					break;
			}
		}	
	};
	
	@Override
	public void create() {
		super.create();
		// 初始化当前挑战对象
		curr_user = new UserRank();
		// curr_user starts as a bare holder of the logged-in user's id; drow_ladder_t matches rank
		// entries against this id, and drow_user_info_t later replaces it with a full entry from
		// the list.
		curr_user.setId( Singleton.getIntance().getUserData().getId());
		// 初始化竞技场布局
		ladder_t = new Table();
		// ladder_t takes 85% of the background width and 71% of its height; user_info_t is added
		// to bgTable only after data loads, so the ladder row sits above the info panel.
		ladder_t.setSize(bgTable.getPrefWidth()*0.85f, bgTable.getPrefHeight()*0.71f);
		bgTable.add(ladder_t).pad(10,-20,0,0).row();
		// 图文处理
		user_info_t = new Table();
		user_info_t.setBackground(ResFactory.getRes().getDrawable("19", Drawable.class));
		
	}

	@Override
	public void loadData() {
		coliseum_rl = new ArrayList<UserRank>();
		// coliseum_rl is reset before the request; all drawing and guide setup run inside the
		// success callback, so nothing appears until rank data arrives.
		Director.getIntance().post("rank", 0, new NetDataCallbackAdapter<JSONArray>() {
			@Override
			public void callbackSuccess(JSONArray data) {
				try {
					// A JSONException stops the loop, but drawing still proceeds with whatever
					// entries were read; drow_ladder_t reads indices 0 to 4 and drow_user_info_t
					// reads index 5.
					for(int i = 0,amount = data.size();i<amount;i++ ){
						coliseum_rl.add(Tools.getObjectByMap(data.getJSONObject(i), UserRank.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}		
					// 绘制竞技场布局
						drow_ladder_t();
					// 绘制个人信息布局
						drow_user_info_t();
					// 进行本场景的引导操作
					GUIDE_OVER_MARK =  Singleton.getIntance().getGuide_schedule()>=GUIDE_OVER_NUM;
					// The guide runs only while stored progress is below 300 and at most 221; it
					// has to come after both draw methods, because unique_touchable_actor and
					// add_CC_b are assigned there.
					if(!GUIDE_OVER_MARK){
						// 获取引导点数值
						guide_schedule = Singleton.getIntance().getGuide_schedule();
						// 若引导进行中
						if(guide_schedule<=guide_schedule_a[0]){
							// 需要拦截的控件
							intercept_actors = new Actor[4];
							intercept_actors[0] = unique_touchable_actor;
							intercept_actors[1] = null;
							intercept_actors[2] = null;
							intercept_actors[3] = add_CC_b;
							// 为唯一可点击 actor 添加引导监听
							new AdjunctListenerAgent(al_limit_times, adjunct_listener_classes, unique_touchable_actor, new  SingleClickListener(true) {
								@Override
								public void onClick(InputEvent event, float x, float y) {
									guide_w.next_step();
								}
							});
							guide_w = new GuideWindow("", ResFactory.getRes().getSkin(), "", ChallengeScene.this, null, exit, unique_touchable_actor, intercept_actors);

						}
					}
			
			
			}
		});

	}
	/**
	 * 绘制 竞技场布局 
	 * 第一个绘制的对阵人布局作为 unique_touchable_actor
	 */
	public void drow_ladder_t(){
		// 把当前用户移到列表末尾
		int i = 0;loop:{
			// Only the first five entries are searched; when one matches the current user's id it
			// is removed and appended, shifting later entries down one index, and when none match
			// the list is unchanged.
			for(;i<RIVAL_AMOUNT;i++){
				UserRank user = coliseum_rl.get(i);
				if(curr_user.getId() == user.getId()){
						coliseum_rl.remove(i);
						coliseum_rl.add(user);
						break loop;
				}
			}	
		}
		// 开始绘制每个对阵人布局
		for(i = 0;i<RIVAL_AMOUNT ;i++){
			//	指定等级位置
				int offect = 2;  //中间位置
				int j;
				float padtop = 0;
				// 通过 i 计算对阵人下标 j 并指定 padtop 值
				if(i<offect){
					 // Traced for i 0 to 4 with offect 2: j is 3, 1, 0, 2, 4 and padtop is 84, 42,
					 // 0, 42, 84, so entry 0 sits in the centre column, higher indices alternate
					 // outward and lower, and the card kept as unique_touchable_actor at i 0 shows
					 // entry 3.
					 j =  ((offect-i-1))*2 + 1 ;
					 padtop = (j+1) * PADTOP_CARDINAL ;
				}else{
					 j =  ((i-offect))*2 ;
					 padtop = j * PADTOP_CARDINAL ;
				}
				// 获取指定对阵人对象
				UserRank user = coliseum_rl.get(j);
			// 初始化并进行每个对阵人布局
			Table table = new Table();

				Table imageArea = new Table();
				Drawable drawable = ResFactory.getRes().getDrawable("60", Drawable.class);
				imageArea.setSize(drawable.getMinWidth(), drawable.getMinHeight());
				imageArea.setBackground(drawable);
				
				Group lab1F = esta_lab_f( imageArea.getWidth()-6, -3, ResFactory.getRes().getDrawable("61", TextureRegion.class), String.valueOf( user.getLeitai()), "black");
				imageArea.add(lab1F).width(lab1F.getWidth()).height(lab1F.getHeight()).pad(12,0,0,0).row();
				
				Image img = new Image(ResFactory.getRes().getDrawable(user.get_headImage(), TextureRegion.class));
				img.setScale(0.89f,1.2f);
				imageArea.add(img).pad(26,15,0,0).row();
				
				Group lab3F = esta_lab_f( imageArea.getWidth()-10, 0, ResFactory.getRes().getDrawable("48", TextureRegion.class), user.getNickname(), "black");
				imageArea.add(lab3F).width(lab3F.getWidth()).height(lab3F.getHeight()).pad(-13,2,0,0);
				
			table.add(imageArea).width(imageArea.getWidth()).height(imageArea.getHeight()).row();
			table.setSize(imageArea.getWidth(), imageArea.getHeight()+55);
			// 制造一个挑战button
			TextButton button = Tools.createTextButton("挑战", ResFactory.getRes().getSkin(), "default");
			// The name is j, this card's index in coliseum_rl, which the shared listener parses to
			// pick the opponent.
			button.setName(String.valueOf(j));
			button.addListener(listener);
			table.add(button).pad(0,0,0,0);
			// 等级label
			Label lab2 = new Label("LV"+String.valueOf(user.getLev()), ResFactory.getRes().getSkin(), "green");
			lab2.setPosition(table.getPrefWidth() - lab2.getPrefWidth()-6,lab3F.getHeight()+button.getHeight()-10f); //因为 table 的高度是由 imageArea + 55 构成的。
			table.addActor(lab2);
			// 搜集并填加我们的 table
				ladder_t.add(table).width(table.getPrefWidth()).height(table.getPrefHeight()).pad(padtop, 10, 0, 0);
				// 记录引导用的唯一可点击 actor
				if(i==0)
						unique_touchable_actor = table;
			}
		
	}
	/**
	 * 绘制 个人等级排名布局
	 */
	public void drow_user_info_t(){
		// 获取当前用户有对象  最后一位
		curr_user = coliseum_rl.get(RIVAL_AMOUNT);
		// 获取大头相 组
		Group smallimg_f = esta_img_f(1f,0.9f, ResFactory.getRes().getDrawable("04", TextureRegion.class),ResFactory.getRes().getDrawable(curr_user.get_smallImage_s(),TextureRegion.class) , 0, 1);
		// curr_user is now the entry at index 5, which holds the moved current user only when the
		// list has exactly six entries; the avatar sits inside a frame drawn at scale 1 with the
		// avatar at 0.9.
		smallimg_f.setPosition(1,1);
		user_info_t.addActor(smallimg_f);
		// The panel is half the background's width and 2 taller than the avatar group; every label
		// and button below is placed by absolute offsets inside it.
		user_info_t.setSize(bgTable.getPrefWidth()*0.5f, smallimg_f.getHeight() + 2);
		// 绘制 user_info_t 内容
		/* 绘制的顺序从上往下
		 * 1 ,姓名
		 * 2,战斗力
		 * 3,排名
		 * 4,今日剩余挑战次数
		 * 6,增加挑战次数
		 * */
			float y = user_info_t.getHeight()-3 ;
			// 1 ,姓名
				Label lab_1 =new Label(curr_user.getNickname(), ResFactory.getRes().getSkin(), "yellow");
				// The first column stacks downward from 3 below the top, each label lowered by its
				// preferred height; the later two drop 2 less so the lines tighten, and lab_3 is
				// then raised by a further 8.
				y-=lab_1.getPrefHeight();
				lab_1.setPosition(smallimg_f.getWidth()+15,y);
				user_info_t.addActor(lab_1);
			// 2,战斗力
				Label lab_2 = new Label("战斗力："+1000, ResFactory.getRes().getSkin(), "basic");
				y-=(lab_2.getPrefHeight()-2);
				lab_2.setPosition(smallimg_f.getWidth()+15,y);
				user_info_t.addActor(lab_2);
			// 3,排名
				Label lab_3 = new Label("排名："+curr_user.getLeitai(), ResFactory.getRes().getSkin(), "basic");
				y-=(lab_3.getPrefHeight()-2);
				lab_3.setPosition(smallimg_f.getWidth()+15,8+y);
				user_info_t.addActor(lab_3);
			// 4,今日剩余挑战次数
				 y = user_info_t.getHeight()-7;
				Label lab_41 = new Label("今日剩余挑战次数: ", ResFactory.getRes().getSkin(), "basic");
				y-=lab_41.getPrefHeight();
				lab_41.setPosition(user_info_t.getWidth()*0.54f-30,y);
				
				lab_42 = new Label(String.valueOf(curr_user.getChance()), ResFactory.getRes().getSkin(), "basic");
				lab_42.setPosition(user_info_t.getWidth()*0.54f+lab_41.getPrefWidth()-40,y);  //确定基准点
				
				user_info_t.addActor(lab_41);
				user_info_t.addActor(lab_42);
			// 6,增加挑战次数
				TextButton button = Tools.createTextButton("增加挑战次数", ResFactory.getRes().getSkin(), "default");
				y-= (button.getHeight()+8);
				button.getLabel().setFontScale(0.86f);
				button.setPosition(lab_41.getX()+45, y+5);
				// Name 10 sends clicks from this button to the add-chance branch of the shared
				// listener; add_CC_b keeps it for the guide's intercept list.
				button.setName("10");
				button.addListener(listener);
				user_info_t.addActor(button);
			add_CC_b = button;
		bgTable.add(user_info_t).pad(-7,0,15,0).row();
		
	}
	
	
	/**
	 * 获取图像 & 图像 + 等级序数组 
	 * @param scalebg		背景缩放值
	 * @param scaleimg		内容缩放值
	 * @param bg_tr 		背景 原图贴
	 * @param content_tr	内容 原图贴
	 * @param offset_x    	内容水平偏移值
	 * @param offset_y 		内容垂直偏移值
	 */
	public Group esta_img_f(float scalebg , float scaleimg , TextureRegion bg_tr,TextureRegion content_tr,float offset_x , float offset_y ){
		Image bg = new Image(bg_tr);
		Image img = new Image(content_tr);
		// 指定缩放倍数
			if(scalebg > 0&&scalebg!=1) bg.setScale(scalebg);
			if(scaleimg > 0&&scaleimg!=1) img.setScale(scaleimg);
		// 容器布局
		Group img_f = new Group();
		img_f.setSize(bg.getWidth(), bg.getHeight());
		// Centres the content on the scaled background: with a 100-wide background at scale 1 and
		// a 60-wide image at scale 0.9, x is 50 minus 27 plus offset_x, or 23 with no offset; the
		// group itself keeps the background's unscaled size.
		img.setPosition(bg.getWidth()*scalebg/2 - img.getWidth() * scaleimg/2+offset_x,   bg.getHeight()*scalebg/2 -  img.getHeight() * scaleimg/2+offset_y );
		img_f.addActor(bg);
		img_f.addActor(img);
		return img_f;
	}
	/**
	 * 获取 带文字背景的 label 组  注意传入 textregion 的width 和 height 值，若<=0,则应用 bg+ input 的值
	 * @param width   input 水平预拉伸值
	 * @param height  input 垂直预拉伸值
	 * @param tr       背景图
	 * @param text     文字
	 * @param style_ID label 样式名
	 */
	public Group esta_lab_f( float width ,float height,TextureRegion tr,CharSequence text,String style_ID){
		Group labF = new Group();
		Image img = new Image(tr);
		// A positive size is used directly, while zero or negative is added to the region's size,
		// so height -3 on a 40-high region gives 37.
		img.setSize(width>0?width:width+tr.getRegionWidth(), height>0?height:height+tr.getRegionHeight());
		labF.setSize(img.getWidth(), img.getHeight());
		
		Label lab = new Label(text, ResFactory.getRes().getSkin(), style_ID);
		// Centred by preferred size, so text wider than the image spills evenly past both sides.
		lab.setPosition(labF.getWidth()/2 - lab.getPrefWidth()/2,labF.getHeight()/2 - lab.getPrefHeight()/2);
		
		labF.addActor(img);
		labF.addActor(lab);
		return labF;
	}

/**
 * dialog_processing blocks add_challenge_chance from opening the dialog; it is never set true
 * directly but recomputed as listener_processing or callback_processing in both hide overrides and
 * both update callbacks.
 */
protected boolean dialog_processing = false;
/**
 * Set when the confirm button starts a request and cleared when the dialog hides through either
 * button.
 */
protected boolean listener_processing = false;
/**
 * True from just before the add-chance request is sent until update_success or update_fail runs;
 * while set, further confirm clicks are ignored.
 */
protected boolean callback_processing = false;
protected WarningDialog warningDialog = new WarningDialog("将消耗一个挑战令牌，是否继续?","确定","取消"){
				@Override
				public void leftHide() {
					super.leftHide();
					listener_processing = false;
					dialog_processing = callback_processing||listener_processing;
				}
				@Override
				public void rightHide() {
					super.rightHide();
					listener_processing = false;
					dialog_processing = callback_processing||listener_processing;
				}
			};
	
	/**
	 * 增加挑战次数
	 */
	public void add_challenge_chance(){
		// Each opening installs a fresh confirm listener on the one shared dialog, replacing the
		// role of the previous one.
		if(!dialog_processing){
			warningDialog.setLeftClickListener(new SingleClickListener() {
				public void onClick(InputEvent event, float x, float y) {
					if(!callback_processing&&!listener_processing){
						listener_processing = true;
						// 请求后台增加物品
						JSONObject data = new JSONObject();
						JSONObject user = new JSONObject();
						JSONObject bag = new JSONObject();
						try {
							// Asks for chance plus 5 and one item03 fewer under serial 100; local
							// state changes only in update_success.
							user.put("chance=d", curr_user.getChance()+5);
							data.put("user", user);
							bag.put("item03", -1);;
							data.put("bag", bag);
							data.put("serial_number", 100);
							// Raised only after the JSON is built, so a JSONException leaves no
							// request pending.
							callback_processing = true;
							Singleton.getIntance().synthesize_update(data, ChallengeScene.this);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			warningDialog.show(Director.getIntance().gameStage);
			// Moves the dialog to the end of its parent's child order so it draws over earlier
			// actors.
			warningDialog.setZIndex(100);
		}
	}

	@Override
	public Object setTitle() {
		return ResFactory.getRes().getDrawable("59", Drawable.class);
	}
	/**
	 * 后台更新成功后，同步更新本地 UserData 数据
	 */
	@Override
	public void update_success(JSONObject object) {
		try {
			JSONObject jsonObject = object.getJSONObject("data");
			// Branches on the serial_number echoed back inside data: 100 adds five chances,
			// removes one item03 locally and shows the server's info text, while 101 subtracts one
			// chance; any other number changes nothing.
			int serial_number = jsonObject.getInt("serial_number");
			switch (serial_number) {
			case 100:
				// 刷新
				curr_user.setChance(curr_user.getChance()+5);                                // 更新当前竞技场对象中的信息
				lab_42.setText(String.valueOf(curr_user.getChance()));                              // 更新界面信息
				Singleton.getIntance().getUserData().update("chance", curr_user.getChance());       // 更新本地用户信息
				Singleton.getIntance().update_goods_amount("item03",-1);
				Director.getIntance().showToast(object.getJSONObject("data").getString("info"));
				break;
			case 101:
				// 同步本地用户挑战次数
				curr_user.setChance(curr_user.getChance()-1);
				lab_42.setText(String.valueOf(curr_user.getChance()));
				Singleton.getIntance().getUserData().update("chance", curr_user.getChance());
				break;
				
			}
					
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Cleared even when parsing throws, so a malformed reply does not keep the dialog locked.
		callback_processing = false;
		dialog_processing = listener_processing||callback_processing;
	}

	@Override
	public void update_fail(JSONObject object) {
		// Local counts stay as they were; only the pending flag is cleared, so the dialog can open
		// again once listener_processing is also false.
		callback_processing = false;
		dialog_processing = listener_processing||callback_processing;
	}
}
