/*
 * Runs a timed pair-matching stage. The constructor reads the stage's card names and cell count.
 * create builds a 4 by 6 grid of boxes and deals each pair of same-named cards into two random
 * boxes, and play starts only after the start overlay is clicked. act counts the stage time down,
 * skips paused spans, and fades a second clock image in as time runs out. Emptying allCardGroup
 * through removeGroupFromAllCardGroup ends the stage as a win and a timeout ends it as a loss;
 * both paths go through setOver, which posts the result and shows a ResultDialog.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.datas.UserData;
import com.evdevel.gdx.core.dialogs.FightMenuDialog;
import com.evdevel.gdx.core.dialogs.GuideWindow;
import com.evdevel.gdx.core.dialogs.ResultDialog;
import com.evdevel.gdx.core.editor.bone.Toast;
import com.evdevel.gdx.core.enums.Info;
import com.evdevel.gdx.core.interfaces.INFGuideScene;
import com.evdevel.gdx.core.interfaces.InfoListener;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.callavia.scenes.core_interface.FubenInteface;
import org.callavia.scenes.coregroup.CardGroup;
import org.callavia.scenes.coregroup.FuBenBoxGroup;
import org.callavia.scenes.data.UserBag;
import org.callavia.scenes.localdata.Guan;
import org.callavia.scenes.localdata.Shop;

/**
 * 副本场景
 * 
 */
public class FuBenScene extends Scene implements InfoListener, FubenInteface,INFGuideScene {

	/** 时钟相关 */
	private Label timeLabel;
	/**
	 * Milliseconds elapsed since lastTime, recomputed on each active frame.
	 */
	private long time; // 时间间隔
	/**
	 * Stage length in seconds; act multiplies it by 1000, and the time item adds 10 to it.
	 */
	private long playerTime; // 玩家能玩的总时间
	/**
	 * Set once the stage has ended by a win or a timeout, which stops act from counting further.
	 */
	boolean isOver;
	/**
	 * True while paused, so that act stamps the pause start only on the first paused frame.
	 */
	boolean isPause;
	private Image image1;

	/**
	 * Clock overlay whose alpha rises from 0 to 1 as the stage time is used up.
	 */
	private Image image2;

	/**
	 * Filled with 24 empty boxes by createUI; create removes two per pair as it deals, so each box
	 * gets at most one card.
	 */
	private List<FuBenBoxGroup> fubenBoxs = new ArrayList<FuBenBoxGroup>();

	private Random random = new Random();

	/**
	 * Number of card pairs to deal: half the stage's cell count, e.g. 16 cells give 8 pairs.
	 */
	private int gezi;
	private List<CardGroup> selectedCardList = new ArrayList<CardGroup>();
	/**
	 * Ids recorded through addFixedCard; setOver checks them to grant a partial reward on a loss.
	 */
	private List<String> fixedCardIdList = new ArrayList<String>();

	/** 鼠标点击的记录 */
	private CardGroup curCardGroup; // 当前出身的卡牌精灵

	private Guan guan;
	private String[] cardName ;
	/**
	 * Cards still in play; once removeGroupFromAllCardGroup empties it, the stage is won.
	 */
	private List<CardGroup> allCardGroup = new ArrayList<CardGroup>();
	/**
	 * Set to this scene in create, and the item listener reaches the scene through it.
	 */
	public static FubenInteface fubenInteface;
	
	//引导所需的
	private int GUIDE_OVER_NUM = 100;
	private int guide_schedule;
	/**
	 * True when saved guide progress is at least GUIDE_OVER_NUM; while false, a finished stage
	 * advances guide_w.
	 */
	private boolean GUIDE_OVER_MARK = false;
	
	/**
	 * Copies the stage's card names into cardName in order, so cardName[0] is the card that
	 * setOver checks for the loss reward.
	 */
	public FuBenScene(Guan guan) {
		this.guan = guan;
		gezi = guan.getGezi()/2;
		System.out.println("gezi:" + gezi);
		List<String> kaPaiList = guan.getKaPaiList();
		cardName = new String[kaPaiList.size()];
		for (int i = 0; i < kaPaiList.size(); i++) {
			String name = kaPaiList.get(i);
			System.out.println(name);
			cardName[i] = name ;
		}
		

	}

	@Override
	public void create() {
		super.create();
		// 游戏剩余时间
		playerTime = guan.getTime();

		Image imag = new Image(ResFactory.getRes().getDrawable("fubenbg"));
		imag.setSize(getWidth(), getHeight());
		addActor(imag);
		createUI();
		
		setFubenInteface(this);
		// Deals gezi pairs; once i passes the name count, the names repeat from the start, e.g.
		// with 3 names the pair i=3 uses cardName[0]. Each pair takes two of the 24 boxes, so a
		// gezi above 12 would call nextInt with a bound of 0, which throws
		// IllegalArgumentException.
		for (int i = 0; i < gezi; i++) {
			String name = null;
			if (i < cardName.length) {
				name = cardName[i];
			} else {
				name = cardName[i - cardName.length];
			}
			CardGroup cardGroup = new CardGroup(name);
			CardGroup cardGroup2 = new CardGroup(name);
			int nextInt = random.nextInt(fubenBoxs.size());
			FuBenBoxGroup box = fubenBoxs.remove(nextInt);
			// Drawn after the first box is removed, so the two cards of a pair always land in
			// different boxes.
			int nextInt2 = random.nextInt(fubenBoxs.size());
			box.setCardGroup(cardGroup);
			FuBenBoxGroup box2 = fubenBoxs.remove(nextInt2);
			System.out.println("nextInt:"+nextInt+",nextInt2:"+nextInt2);
			box2.setCardGroup(cardGroup2);
			allCardGroup.add(cardGroup);
			allCardGroup.add(cardGroup2);
		}
		// Full-scene group holding the start button; the timer does not run until the click sets
		// isStart and lastTime.
		Group g = new Group();
		g.setSize(getWidth(), getHeight());
		TextButton startButton = Tools.createTextButton("开始", ResFactory.getRes().getSkin());
		startButton.setPosition(getWidth()/2-startButton.getWidth()/2, getHeight()/2-startButton.getHeight()/2);
		g.addActor(startButton);
		addActor(g);
		startButton.addListener(new SingleClickListener()
		{
			@Override
			public void onClick(InputEvent event, float x, float y) {
				isStart = true ;
				// Timer origin; act measures elapsed time from here.
				lastTime = System.currentTimeMillis();
				startButton.remove();
				g.remove();
			}
		});
		pauseButton = Tools.createTextButton("暂停", ResFactory.getRes().getSkin());
		pauseButton.addListener(new SingleClickListener()
		{
			@Override
			public void onClick(InputEvent event, float x, float y) {
				System.out.println("pausedialog");
				FightMenuDialog fightMenuDialog = new FightMenuDialog();
				fightMenuDialog.show();
			}
		});
		pauseButton.setPosition((getWidth()-pauseButton.getWidth())/2, getHeight()-pauseButton.getHeight()-5);
		addActor(pauseButton);
		
		/** 引导的 */
		if(Singleton.getIntance().getGuide_schedule()>=GUIDE_OVER_NUM){
			GUIDE_OVER_MARK = true;
		}else{
			GUIDE_OVER_MARK = false;
		}
		if(GUIDE_OVER_MARK){
			
		}else{
			
		}
		
	}
	private TextButton pauseButton;
	boolean isStart;

	@Override
	public void update_success(JSONObject json) {
		
	}

	@Override
	public void update_fail(JSONObject json) {
		
	}

	/**
	 * When the current pause began; reset to 0 while the clock runs.
	 */
	private long lastPauseTime;; //上次暂停的时候
	/**
	 * Length of the current pause so far; on resume act adds it to lastTime so paused time is not
	 * counted.
	 */
	private long pauseTime;
	
	/**
	 * Places the clock in the top-left, the box grid to its right and the item column beyond the
	 * grid. It must fill fubenBoxs before create deals cards.
	 */
	public void createUI() {


		Group group = new Group();
		
		image1 = new Image(ResFactory.getRes().getDrawable("62"));
		image2 = new Image(ResFactory.getRes().getDrawable("63"));
		// Starts invisible; act raises its alpha as time runs out.
		image2.getColor().a = 0;
		group.setSize(image1.getWidth(), image2.getHeight());

		group.addActor(image1);
		group.addActor(image2);
		group.setPosition(0, getHeight() - group.getHeight());
		timeLabel = new Label("", ResFactory.getRes().getSkin(), "basic");
		timeLabel.setSize(150, 60);
		timeLabel.setAlignment(Align.center); // center
		timeLabel.setPosition(group.getWidth() / 2 - timeLabel.getWidth() / 2,
				group.getHeight() / 2 - timeLabel.getHeight() / 2);
		group.addActor(timeLabel);
		addActor(group);

		Table tabel = new Table();
		tabel.setBackground(ResFactory.getRes().getDrawable("19"));
		// Six boxes per row gives a 4 by 6 grid, with boxes named "1" to "24".
		for (int i = 1; i <=24; i++) {
			FuBenBoxGroup gos = new FuBenBoxGroup();
			gos.setName(i+"");
			fubenBoxs.add(gos);
			tabel.add(gos).pad(5);
			if (i % 6 == 0) {
				tabel.row();
			}
		}
		tabel.pack();
		tabel.setPosition(group.getX() + group.getWidth() + 15, 20);

		addActor(tabel);
		// 添加道具其他
		LinearGroup other = new LinearGroup(LinearGroup.VERTICAL);
		other.setSize(100, tabel.getHeight());
		other.setPosition(tabel.getWidth() + tabel.getX() + 25, tabel.getY());
		other.setBackground(ResFactory.getRes().getDrawable("19"));
		other.setMargin(40);
		// Item image i is named i for itemClickListener and maps to bag key item0(6-i): image 0 is
		// item06, 1 is item05, 2 is item04. Only an item with a positive count gets the shared
		// listener; otherwise a click shows a toast naming the shop item.
		for (int i = 0; i < 3; i++) {
			final Image item = new Image(ResFactory.getRes().getDrawable(64 + i+""));
			item.setName(i+"");
			other.addActor(item);
			final int index = 6-i;
			if(Singleton.getIntance().getUserbagMap().containsKey("item0"+(6-i))){
				UserBag userBag = Singleton.getIntance().getUserbagMap().get("item0"+index);
				if(userBag.getCount()>0){
					item.addListener(itemClickListener);
				}else{
					item.addListener(new SingleClickListener()
					{
						
						@Override
						public void onClick(InputEvent event, float x, float y) {
							Director.getIntance().showToast("你没有该道具,请去商城购买 " +Singleton.getIntance().getShopMap().get("item0"+index).getName(), Toast.ShowTime.LONG);
						}
					});
				}
			}else{
				item.addListener(new SingleClickListener()
				{
					
					@Override
					public void onClick(InputEvent event, float x, float y) {
						Director.getIntance().showToast("你没有该道具,请去商城购买 " +Singleton.getIntance().getShopMap().get("item0"+index).getName(), Toast.ShowTime.LONG);
					}
				});
			}
		}

		addActor(other);
		
	}

	/**
	 * Picks the item by the clicked image's name. Each branch sets its used flag, greys the image
	 * and detaches this listener, so each item works once per stage, and setOver reports the
	 * flags.
	 */
	SingleClickListener itemClickListener = new SingleClickListener(true)
	{

		@Override
		public void onClick(InputEvent event, float x, float y) {
			int id = Integer.valueOf(event.getListenerActor().getName());
			Image image = (Image)event.getListenerActor();
			switch (id) {
			case 0:
				//auto
				if(allCardGroup.size()>0){
					if(!item_zidong ){
						item_zidong = true ;
						image.setColor(Color.DARK_GRAY) ;
						image.removeListener(itemClickListener);
						CardGroup cg = allCardGroup.get(random.nextInt(allCardGroup.size()));
						String own_CPid = cg.getOwn_caiLiaoID();
						List<CardGroup> tempCardgroups = new ArrayList<CardGroup>();
						for (CardGroup onecg : allCardGroup) {
							if(onecg.getOwn_caiLiaoID().equals(own_CPid)){
								tempCardgroups.add(onecg);
							}
						}
						fubenInteface.addFixedCard(own_CPid);
						for (int i = 0; i < 2; i++) {
							// Removing from tempCardgroups keeps the two picks distinct.
							CardGroup cardGroup = tempCardgroups.remove(random.nextInt(tempCardgroups.size()));
							cardGroup.setFix(true);
							cardGroup.addAction(Actions.sequence(Actions.alpha(0, 0.12f),Actions.alpha(1, 0.12f),Actions.alpha(0, 0.12f),Actions.alpha(0.8f, 0.12f),Actions.alpha(0, 0.12f)));
							fubenInteface.removeGroupFromAllCardGroup(cardGroup);
						}
					}
				}
				break;

			case 1:
				//hint
				if(allCardGroup.size()>0){
					if(!item_tishi){
						item_tishi = true ;
						image.setColor(Color.DARK_GRAY) ;
						image.removeListener(itemClickListener);
						image.setColor(Color.DARK_GRAY) ;
						CardGroup cg = allCardGroup.get(random.nextInt(allCardGroup.size()));
						String own_CPid = cg.getOwn_caiLiaoID();
						List<CardGroup> tempCardgroups = new ArrayList<CardGroup>();
						for (CardGroup onecg : allCardGroup) {
							if(onecg.getOwn_caiLiaoID().equals(own_CPid)){
								tempCardgroups.add(onecg);
							}
						}
						fubenInteface.addFixedCard(own_CPid);
						for (int i = 0; i < 2; i++) {
							CardGroup cardGroup = tempCardgroups.remove(random.nextInt(tempCardgroups.size()));
							cardGroup.setTiShi(true);
						}
					}
				}
				break;

			case 2:
				//add time 
				if(!item_yanshi){
					item_yanshi = true ;
					image.setColor(Color.DARK_GRAY) ;
					image.removeListener(itemClickListener);
					// playerTime is in seconds, so this extends the stage by 10 seconds.
					playerTime+=10 ; 
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void loadData() {
		
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The clock runs only when the game is not paused and teach progress is at least 400;
		// otherwise the else branch measures the pause.
		if(!(Singleton.getIntance().isPause()||Singleton.getIntance().getUserData().getTeach_progress()<400)){
			// Shifts the origin forward by the pause length, e.g. a 5000 ms pause moves lastTime
			// 5000 later so those seconds are not counted.
			lastTime+=pauseTime;
			pauseTime=0;
			isPause=false;
			lastPauseTime=0;
			if (lastTime != 0 && !isOver && isStart) {
				long curTime =  System.currentTimeMillis();
				time = curTime - lastTime;
				
				
				// Fraction of time used: with playerTime 60 and time 15000, a = 1 - 45000/60000 =
				// 0.25; it is clamped to 0..1 for use as alpha.
				float a = 1 - (float) (playerTime * 1000 - time)/ (playerTime * 1000f);
				 if(a<0){
					 a = 0;
				 }else if(a>1){
					 a = 1 ;
				 }
				image2.getColor().a = a;
				timeLabel.setText(Tools.formatDuring(playerTime * 1000 - time));
				// Ends as a loss once remaining time drops below zero; isOver then stops further
				// checks.
				if ((playerTime * 1000 - time) < 0) {
					isOver = true;
					setOver(false);
					System.out.println("时间到");
				}
			}
		}else{
			// The first paused frame records the start; later frames set pauseTime to the pause
			// length so far.
			if(!isPause) {
				isPause=true;
				lastPauseTime=System.currentTimeMillis();
			}else{
				pauseTime=System.currentTimeMillis()-lastPauseTime;
			}
		}
	}

	
	
	/**
	 * Reward count and item id are kept in fields so the post callback reads them when it runs.
	 */
	private int count;
	private String itemId;
	private boolean item_zidong,item_tishi,item_yanshi ;
	private ResultDialog rd;
	
	private long lastTime;

	/**副本结束后的数据提交 */
	public void setOver(final boolean isWin) {
		// Builds the result and posts it as fubenOver. useItem lists used items as quoted ids,
		// e.g. hint plus time gives 'item05','item04',. A win sends itemCount 2 and guanId; a loss
		// sends 1 if fixedCardIdList holds the first stage card, else 0. On success it refreshes
		// user data and bag, counts a daily mission on a win, shows the ResultDialog and advances
		// the guide if it is still running.
		try {
			JSONObject object = new JSONObject();
			object.put("iswin", isWin);//胜利否
			String useItem = "";//副本中使用掉的道具
			if(item_tishi)
				useItem=useItem+"'item05',";
			if(item_yanshi)
				useItem=useItem+"'item04',";
			if(item_zidong)
				useItem=useItem+"'item06'";
			if(!useItem.equals(""))
				object.put("useItem", useItem);
			itemId = guan.getKaPaiList().get(0);
			count = 0;
			if(!isWin){//失败
				boolean isBF = false;
				for (int i = 0; i < fixedCardIdList.size(); i++) {
					String cardId = fixedCardIdList.get(i);//选择的卡牌ID	
					String kaPaiId = cardName[0];//该局应该提交的卡牌
					if(cardId.equals(kaPaiId)){//卡牌id相同
						isBF = true ;
						break ;
					}
				}
				if(isBF){
					count = 1 ;
					System.out.println("副本失败，但是可以获得一个材料");
				}else{
					count = 0 ;
					System.out.println("副本失败，获得不了材料");
				}	
			}else{
				// The first win marks teaching as done.
				if(!Singleton.getIntance().isTeach()){//如果第一次完成
					Singleton.getIntance().setTeach(true);
				}
				count = 2 ;
				object.put("guanId", guan.getId());
				System.out.println("能获得两份材料");
			}
			object.put("itemId", itemId);
			object.put("itemCount", count);
			Director.getIntance().post("fubenOver", object, new NetDataCallbackAdapter<JSONObject>(){
				@Override
				public void callbackSuccess(JSONObject data) {
					super.callbackSuccess(data);
					try {
						UserData userData = Tools.getObjectByMap(data.getJSONObject("user"), UserData.class);
						Singleton.getIntance().setUserData(userData);
						Tools.setSingletonBag(data);
						System.out.println(itemId);
						if(isWin)
							MissionScene.addDailyMission(2);
						ResultDialog d = new ResultDialog(isWin,count,itemId);
						d.show(getStage());
						
						if(!GUIDE_OVER_MARK && guide_w!=null){
							guide_w.next_step();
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

	@Override
	public void update(Info info, Object val) {
		switch (info) {
		default:
			break;

		}
	}

	public static FubenInteface getFubenInteface() {
		return fubenInteface;
	}

	public static void setFubenInteface(FubenInteface fubenInteface) {
		FuBenScene.fubenInteface = fubenInteface;
	}

	@Override
	public void setCurActor(CardGroup cardGroup) {
		curCardGroup = cardGroup;
	}

	@Override
	public CardGroup getCurActor() {
		return curCardGroup;
	}

	@Override
	public List<CardGroup> getSelectedCardList() {
		return selectedCardList;
	}

	@Override
	public void addSelectedCard(CardGroup cardGroup) {
		selectedCardList.add(cardGroup);
	}

	@Override
	public void addFixedCard(String fixedCardId) {
		fixedCardIdList.add(fixedCardId);
	}

	@Override
	public void removeGroupFromAllCardGroup(CardGroup cardGroup) {
		allCardGroup.remove(cardGroup);
		// Removing the last card ends the stage as a win.
		if(allCardGroup.size()==0){
			isOver = true;
			setOver(true);
			System.out.println("全部结束");
		}
	}

	private GuideWindow guide_w;
	private Actor[] intercept_actors;
	private Actor unique_touchable_actor;
	private Actor exit_actor = null; //退出actor

	private int guide_schedule_a[] = new int[] { 41 };
	
	
}
