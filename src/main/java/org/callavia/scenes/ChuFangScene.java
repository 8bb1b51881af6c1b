/*
 * Builds and runs the kitchen screen. It shows a background panel and one tab for each of the
 * first getGuo() vessel names. Below these are a scrolling row of the chosen tab's recipes, a row
 * of the selected recipe's ingredients with owned counts, and four bottom buttons sharing one
 * ChuFangClickListener. Selecting a tab or recipe rebuilds the lower rows and recomputes
 * nonCailiaoList; the click listener and server callbacks read that list and refresh it through
 * updateCaiPuInfo. While saved tutorial progress is below GUIDE_OVER_NUM, create also builds a
 * GuideWindow for the step that progress selects.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.GuideWindow;
import com.evdevel.gdx.core.dialogs.WarningDialog;
import com.evdevel.gdx.core.interfaces.INFGuideScene;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.core.utils.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.callavia.scenes.data.UserBag;
import org.callavia.scenes.localdata.CaiPu;
import org.callavia.scenes.userdata.UserCaiPu;

/**
 * 厨房场景
 */
public class ChuFangScene extends BaseScenes implements TitleBar.TitleBarListener, INFGuideScene {
	/**
	 * Vessel names indexed by tab; a recipe goes under the tab whose name equals its need_chuju.
	 */
	String[] guo = { "蒸笼", "炖锅", "汤锅", "煎锅", "炒锅", "烤炉" };
	/**
	 * One recipe list per opened tab, in tab order, built once in create.
	 */
	private List<List<UserCaiPu>> userCaipu = new ArrayList<List<UserCaiPu>>();
	private TitleBar titleBar;
	LinearGroup caiListGroup;
	/**
	 * The selected recipe box, or null when the shown tab has no recipes.
	 */
	CaiBoxGroup curCaiGBoxGroup;
	private LinearGroup caiLiaoGroup;
	private ScrollPane caiScrollPane;
	public boolean isFromDaTang;
	LinearGroup bottomGroup;
	private List<CaiBoxGroup> caiBoxGroupList=new ArrayList<CaiBoxGroup>();
	WarningDialog dialog;
	//当前菜谱缺少的材料列表
	List<String> nonCailiaoList = new ArrayList<String>();
	
	//随机组实例
	public Random random = new Random();
	/**
	 * 引导相关变量
	 */
	private int GUIDE_OVER_NUM = 100; //引导结束标准
	/**
	 * Set in create from the saved progress; the click listener and CookCallback read it to decide
	 * whether tutorial steps run.
	 */
	boolean GUIDE_OVER_MARK = false; //新手引导结束标志
	
	private int guide_schedule; //引导进度信息
	
	
	private Actor exit_actor = null; //返回按钮候角色信息
	
	/**
	 * Progress thresholds that choose the tutorial step in create; only indices 0, 2 and 3 are
	 * read in this class.
	 */
	private int[] guide_schedule_a = {21,26,31,46,51,61};
	
	/**
	 * The single actor handed to the guide window for the current step; CookCallback also
	 * reassigns it.
	 */
	Actor unique_touchable_actor;  //独一无二具备可触及性的角色信息
	/**
	 * Six slots passed to the guide window. Slots 0 and 1 are set once in create; slots 2 to 5 are
	 * rewritten as steps advance.
	 */
	Actor[] intercept_actors; //Actor数组或者角色位置信息
	/**
	 * Null when the tutorial is over or progress exceeds guide_schedule_a[3].
	 */
	GuideWindow guide_w;
	//一键购买的价格和材料信息
	int a_key_to_buy_price=0;
	/**
	 * Together with a_key_to_buy_price, filled by ChuFangClickListener when the buy button is
	 * pressed and read by BuyAllClickListener and BuyAllCallback. Both are reset before each
	 * pricing.
	 */
	String a_key_to_buy_cailaio="";
	public ChuFangScene(boolean isFromDaTang) {
		this.isFromDaTang = isFromDaTang;
	}

	@Override
	public Object setTitle() {
		return ResFactory.getRes().getDrawable("58");
	}

	@Override
	public void create() {
		super.create();
		Group bgGroup = new Group();
		Image bgImage = new Image(ResFactory.getRes().getDrawable("19"));
		bgImage.setSize(885, 355);
		bgGroup.setSize(bgImage.getWidth(), bgImage.getHeight());
		bgGroup.setPosition(36, 35);
		bgGroup.addActor(bgImage);

		Image imgbg2 = new Image(ResFactory.getRes().getDrawable("toumd"));
		imgbg2.setPosition(0, 20);
		bgGroup.addActor(imgbg2);

		
		addActor(bgGroup);

		List<UserCaiPu> userCaipulist = Singleton.getIntance().getUserCaipulist();
		titleBar = new TitleBar(true, false);
		// The loop indexes guo, so getGuo() must be between 1 and 6. At least one tab is needed by
		// updateTitleBarItemInfo(0) below, and more than six overruns guo.
		for (int i = 0; i < Singleton.getIntance().getUserData().getGuo(); i++) { // userData中的guo表示开放的几口锅
			List<UserCaiPu> caipuList = new ArrayList<UserCaiPu>();
			for (UserCaiPu caipu : userCaipulist) { // 遍历该用户所有的菜谱
				// Entries whose getCaiPu() is null are skipped and appear under no tab.
				if (caipu.getCaiPu() != null) {
					if (caipu.getCaiPu().getNeed_chuju().equals(guo[i])) {
						caipuList.add(caipu);
					}
				}
			}
			userCaipu.add(caipuList);

			TitleBarItem item = new TitleBarItem(guo[i], ResFactory.getRes().getSkin(), "mission");
			titleBar.addTitleBarItem(item);
			// The tab name is its index, which changeTitleBarItem parses back.
			item.setName(i + "");
		}
		titleBar.setTitleBarListener(this);
		titleBar.setPosition(bgGroup.getX() + 30, bgGroup.getY() + bgGroup.getHeight() - 7.5f);
		addActor(titleBar);

		caiListGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		caiScrollPane = new ScrollPane(caiListGroup);
		caiScrollPane.getStyle().background = ResFactory.getRes().getDrawable("130");
		caiScrollPane.setSize(840, 150);
		caiScrollPane.setPosition(bgGroup.getWidth() / 2 - caiScrollPane.getWidth() / 2,
				bgGroup.getHeight() - caiScrollPane.getHeight() - 20);
		bgGroup.addActor(caiScrollPane);

		caiLiaoGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		Drawable caiLiaoBg = ResFactory.getRes().getDrawable("27");
		caiLiaoGroup.setBackground(caiLiaoBg);
		caiLiaoGroup.setSize(810, 90);
		caiLiaoGroup.setOffx(40);
		caiLiaoGroup.setGravity(LinearGroup.CENTER | LinearGroup.LEFT);
		caiLiaoGroup.setPosition(bgGroup.getWidth() / 2 - caiLiaoGroup.getWidth() / 2, bgGroup.getHeight() - caiScrollPane.getHeight() - 20 - caiLiaoGroup.getHeight() - 10);
		bgGroup.addActor(caiLiaoGroup);

		bottomGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		bottomGroup.setMargin(90);
		// Four buttons named 0 to 3, all sharing clickListener, which switches on that name.
		for (int i = 0; i < 4; i++) {
			Image image = new Image(ResFactory.getRes().getDrawable((51 + i) + ""));
            bottomGroup.addActor(image);
            image.setName(i+"");
			image.addListener(clickListener);
		}
		bottomGroup.setPosition(bgGroup.getWidth() / 2 - bottomGroup.getWidth() / 2, 10);
		bgGroup.addActor(bottomGroup);

		// Fills the first tab and selects its first recipe, which computes nonCailiaoList before
		// any click.
		updateTitleBarItemInfo(0);
		/**
		 * 下面开始是引导相关的实现
		 */
	    GUIDE_OVER_MARK = Singleton.getIntance().getGuide_schedule() >= GUIDE_OVER_NUM;
	    
	    // Progress of 100 or more ends the tutorial. Up to 21 starts at the recipe box step, 22 to
	    // 31 at bottom button 0, and 32 to 46 at a window whose click later unlocks button 3. From
	    // 47 to 99 no window is built and guide_w stays null.
	    if(!GUIDE_OVER_MARK){ 
	    	   /**
	    	    * 先获取引导进行的进度，按进度阶段触发对应的引导
	    	    */
	    	   this.guide_schedule = Singleton.getIntance().getGuide_schedule();
	    	   
	    	   intercept_actors = new Actor[6];
	    	   intercept_actors[0] = null;
	    	   intercept_actors[1] =  titleBar;
	    	   
	    	   if(guide_schedule <= guide_schedule_a[0]){
	    		   // Requires the first tab to hold at least one recipe, since its first box
	    		   // becomes the touchable actor.
	    		   unique_touchable_actor = caiBoxGroupList.get(0);
	    		   intercept_actors[2] = unique_touchable_actor;
	    		   // This listener sits alongside the box's own selection listener, so clicking
	    		   // the box also advances the guide.
	    		   intercept_actors[2].addListener(new SingleClickListener(true){
						@Override
						public void onClick(InputEvent event, float x, float y) {
							guide_w.next_step();
						}
	    		   });
	    		   intercept_actors[3] =  null;
	    		   intercept_actors[4] =  null;
	    		   intercept_actors[5] =  bottomGroup;
	    		   guide_w = new GuideWindow("boy",ResFactory.getRes().getSkin(),"",this,null,exit,unique_touchable_actor,intercept_actors);
	    		   guide_w.setInitial_stage(Director.getIntance().gameStage);
	    		   
	    		   guide_w.add_guide_listener(new ClickListener());
	    		   guide_w.add_intercept_actor(null, null, guide_w);
	    		   
	    		   // On the next guide click, the touchable actor moves to bottom button 0 and
	    		   // slots 2 to 5 are rewritten before the window advances.
	    		   guide_w.add_guide_listener(new SingleClickListener(true) {
						@Override
						public void onClick(InputEvent event, float x, float y) {
				    		    unique_touchable_actor = bottomGroup.getChildren().first();
								intercept_actors[2] = null;
								intercept_actors[3] =  caiListGroup;
								intercept_actors[4] = unique_touchable_actor;
								intercept_actors[5] = null;
								
								guide_w.add_intercept_actor(exit, unique_touchable_actor, intercept_actors);
								
								guide_w.add_guide_listener(new ClickListener());
								guide_w.next_step();
						}
				    		   
					});
	    		   
	    		 }else if(guide_schedule > guide_schedule_a[0] && guide_schedule <= guide_schedule_a[2]){
	    			 unique_touchable_actor = bottomGroup.getChildren().first();
	    			 intercept_actors[2] = null;
	    			 intercept_actors[3] =  caiListGroup;
	    			 intercept_actors[4] = unique_touchable_actor;
	    			 intercept_actors[5] = null;
	    			 guide_w = new GuideWindow("boy",ResFactory.getRes().getSkin(),"",this,null,exit,unique_touchable_actor,intercept_actors);
	    			 
	    			 guide_w.add_guide_listener(new ClickListener());
	    		 } 
	    		   
	    	   if(guide_schedule > guide_schedule_a[2] && guide_schedule <= guide_schedule_a[3]){
	    		   // This window gets the game stage and no actors. Its first click makes button 3
	    		   // the touchable actor and disables exit.
	    		   guide_w = new GuideWindow("boy",ResFactory.getRes().getSkin(),"",this,Director.getIntance().gameStage,null,null,null);
	    		   guide_w.add_guide_listener(new SingleClickListener(true) {
						@Override
						public void onClick(InputEvent event, float x, float y) {
							unique_touchable_actor = bottomGroup.findActor("3");
				    		intercept_actors[2] = null;
							intercept_actors[3] =  caiListGroup;
							intercept_actors[4] =  unique_touchable_actor;
							intercept_actors[5] =  null;
							exit.setTouchable(Touchable.disabled);
							guide_w.add_intercept_actor(null,unique_touchable_actor, intercept_actors);
							
							guide_w.add_guide_listener(new ClickListener());
							guide_w.next_step();
						}
	    		   });  
	    	   }	   
	      }
	}

	@Override
	public void update_success(JSONObject object) {
		
	}

	@Override
	public void update_fail(JSONObject object) {
		
	}

	/**
	 * 改变标签的点击事件信息
	 */
	@Override
	public void changeTitleBarItem(Actor actor) {
		// Tab names are their indices, so this parses directly to an index into userCaipu.
		int titleBarIndex = Integer.valueOf(actor.getName());
		updateTitleBarItemInfo(titleBarIndex);
	}

	/**
	 * 更新状态信息
	 * @param titleBarIndex
	 */
	private void updateTitleBarItemInfo(int titleBarIndex) {
		// Discards the previous tab's boxes and builds one CaiBoxGroup per recipe of the chosen
		// tab.
		caiListGroup.clear();
		caiBoxGroupList.clear();
		caiListGroup.setSize(0, 0);
		List<UserCaiPu> list = userCaipu.get(titleBarIndex);
		for (UserCaiPu userCaipu : list) {
			CaiPu caiPu = userCaipu.getCaiPu();
			CaiBoxGroup box = new CaiBoxGroup(caiPu);
			caiBoxGroupList.add(box);
			caiListGroup.addActor(box);
		}
		// The first box becomes the selection. An empty tab leaves curCaiGBoxGroup null, which
		// cases 1 and 3 of the click listener test for.
		if (caiBoxGroupList.size() > 0) {
			curCaiGBoxGroup = caiBoxGroupList.get(0);
			curCaiGBoxGroup.setSelect(true);
			updateCaiPuInfo();
		} else {
			curCaiGBoxGroup = null;
			caiLiaoGroup.clear();
		}
	}

	/**
	 * Rebuilds the ingredient row and nonCailiaoList from the selected recipe and the bag map in
	 * Singleton, so it must run after either changes. An ingredient counts as missing when it is
	 * absent from the bag or its count is 0. Example: ingredients a and b, with a owned twice and
	 * b absent, give labels " X 2" and " X 0 " and nonCailiaoList [b].
	 */
	public void updateCaiPuInfo() {
		caiLiaoGroup.clear();
		nonCailiaoList.clear();
		if(curCaiGBoxGroup!=null){
			Label caiLiaoLabel = new Label("材料 = ", ResFactory.getRes().getSkin(), "brown");
			caiLiaoLabel.pack();
			caiLiaoGroup.addActor(caiLiaoLabel);
			List<String> shiCaiList = curCaiGBoxGroup.caipu.getShiCaiList();
			HashMap<String, UserBag> userbagMap = Singleton.getIntance().getUserbagMap();

            for (String s : shiCaiList) {
                LinearGroup shiCaiImageAndNameGroup = new LinearGroup(LinearGroup.VERTICAL);
                shiCaiImageAndNameGroup.setSize(65, 90);
                shiCaiImageAndNameGroup.setMargin(-5);

                Image shicaiImage = new Image(ResFactory.getRes().getDrawable(s));
                shicaiImage.setSize(shicaiImage.getWidth() * 0.65f, shicaiImage.getHeight() * 0.65f);

                // Every ingredient id must be a key of getCailiaoMap().
                Label shicaiNameLabel = new Label(Singleton.getIntance().getCailiaoMap().get(s).getName(), ResFactory.getRes().getSkin(), "brown");
                shicaiNameLabel.setFontScale(0.7f);
                shicaiNameLabel.pack();

                shiCaiImageAndNameGroup.addActor(shicaiImage);
                shiCaiImageAndNameGroup.addActor(shicaiNameLabel);
                caiLiaoGroup.addActor(shiCaiImageAndNameGroup);

                int count=0;
                if (userbagMap.containsKey(s)) {
                    count = userbagMap.get(s).getCount();
                    Label countLabel = new Label(" X " + count, ResFactory.getRes().getSkin(), "brown");
                    countLabel.pack();
                    caiLiaoGroup.addActor(countLabel);

                    if (count == 0) {
                        nonCailiaoList.add(s);
                    }
                } else {
                    nonCailiaoList.add(s);
                    Label count0Label = new Label(" X " + count + " ", ResFactory.getRes().getSkin(), "brown");
                    count0Label.pack();
                    caiLiaoGroup.addActor(count0Label);
                }
            }
		}
	}

	
	/**
	 * A selectable recipe tile: a box image, a picture named by the recipe id, a name plate, and a
	 * frame that is shown only while selected.
	 */
	class CaiBoxGroup extends Group {
		public CaiPu caipu;
		private Image frameImage;

		public CaiBoxGroup(CaiPu caiPu) {
			this.caipu = caiPu;

			Image boxImage = new Image(ResFactory.getRes().getDrawable("47"));
			boxImage.setSize(boxImage.getWidth() * 0.8f, boxImage.getHeight() * 0.8f);
			Image bottomNameImage = new Image(ResFactory.getRes().getDrawable("48"));
			setSize(bottomNameImage.getWidth(), boxImage.getHeight() + bottomNameImage.getHeight());
			boxImage.setPosition(getWidth() / 2 - boxImage.getWidth() / 2 + 5, bottomNameImage.getHeight()/4*3);

			Label caiNameLabel = new Label(caiPu.getName(), ResFactory.getRes().getSkin());
			caiNameLabel.setAlignment(Align.center);
			caiNameLabel.setFontScale(0.8f);
			caiNameLabel.setSize(110, 20);
			caiNameLabel.setColor(Color.valueOf("954936"));
			caiNameLabel.setPosition(bottomNameImage.getX() + (bottomNameImage.getWidth() - caiNameLabel.getWidth()) / 2, bottomNameImage.getY() + (bottomNameImage.getHeight() - caiNameLabel.getHeight()) / 2+3);

			Image caipuImage = new Image(ResFactory.getRes().getDrawable(caiPu.getId()));
			caipuImage.setPosition(getWidth() / 2 - caipuImage.getWidth() / 2, getHeight() - caipuImage.getHeight() - 8);

			addActor(boxImage);
			addActor(caipuImage);
			addActor(bottomNameImage);
			addActor(caiNameLabel);
			
			// Boxes exist only after updateTitleBarItemInfo has selected the first box of their
			// tab, so curCaiGBoxGroup is non-null here. The old selection loses its frame before
			// this one gains it.
			addListener(new SingleClickListener() {
				
				@Override
				public void onClick(InputEvent event, float x, float y) {
					curCaiGBoxGroup.setSelect(false);
					curCaiGBoxGroup = CaiBoxGroup.this;
					curCaiGBoxGroup.setSelect(true);
					updateCaiPuInfo();
				}
			});

			// Added last so it draws over the other children; it is 5 units larger than the tile
			// and centred on it.
			frameImage = new Image(ResFactory.getRes().getDrawable("29"));
			frameImage.setSize(getWidth() + 5, getHeight() + 5);
			frameImage.setPosition(getWidth() / 2 - frameImage.getWidth() / 2, getHeight() / 2 - frameImage.getHeight() / 2);
			addActor(frameImage);

			frameImage.setVisible(false);
		}

		public void setSelect(boolean selected) {
			if (selected) {
				frameImage.setVisible(true);
			} else {
				frameImage.setVisible(false);
			}
		}

	}
	
	/**
	 * One listener instance shared by all four bottom buttons; it also holds the cook-state fields
	 * that CookCallback reads.
	 */
	SingleClickListener clickListener = new ChuFangClickListener(this, true);


}
