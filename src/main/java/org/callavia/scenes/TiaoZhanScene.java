/*
 * Runs one timed head-to-head match between the player and a TiaoZhanAi opponent over a series of
 * rounds. Each round, nextQuestion draws a random CaiPu, fills nine bottom boxes with its correct
 * CaiLiao plus random extras, and hands the same lists to the AI. Taps go through selectCaiLiao,
 * while act runs a countdown that pauses with the global pause flag and calls curQuestionOver once
 * time runs out. curQuestionOver takes hit points from the player or the AI, then either schedules
 * the next round or posts the final result and shows a ResultDialog. The isStart, isOver and
 * player_answer flags carry each round through these stages, so nextQuestion must run before any
 * selection or timing takes place.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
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
import com.evdevel.gdx.core.ui.Progress;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.callavia.scenes.core_ai.TiaoZhanAi;
import org.callavia.scenes.coregroup.TiaoZhanBottomBox;
import org.callavia.scenes.localdata.CaiLiao;
import org.callavia.scenes.localdata.CaiPu;

/**
 * 对战行动 中心场景 管理各个UI 及逻辑
 */
public class TiaoZhanScene extends Scene implements InfoListener,INFGuideScene {
	/**
	 * Fetched from Singleton in the constructor; on a lost match its fail count plus one is
	 * written back to the Singleton user.
	 */
	private UserData userData;// 玩家用户信息
	/**
	 * The opponent; its nickname and profession build the mirrored header, and on a LeiTai win its
	 * id is posted as defenderId.
	 */
	private UserData defenderData;
	/**
	 * Picks the win payload (mcoin and defenderId, or a random shicai id) and which daily mission
	 * is counted.
	 */
	private boolean isLeiTai;
	private Random random = new Random();


	/******************************************************************************/
	private TiaoZhanAi ai;// ai对象 管理ai 逻辑
	public TiaoZhanPlayerUI aiUI;// ai信息ui

	public int aiPaiMing = 105;// ai排名
	/**
	 * Starts at 1 for the first round and is raised only in the delayed run that follows a round
	 * with both sides still alive.
	 */
	public int turn = 1;// 回合数，每产生一道新题目turn + 1；

	/******************************************************************************/
	public TiaoZhanPlayerUI playerUI; // 玩家信息ui
	/**
	 * Measured in seconds, while act compares playerTime * 1000 with elapsed milliseconds; the
	 * delay item adds 10, and nothing here resets it between rounds.
	 */
	private long playerTime = 10;// 玩家答题时长，默认10秒
	/**
	 * Starts at 3, and updateHp maps hp / 3 onto a percentage, so 2 hp shows about 66.7.
	 */
	private int player_hp = 3;// 玩家血量，默认3点
	private Label timeLabel;// 时间标签 ，显示时间

	/******************************************************************************/
	private Group caiPuGroup;//中心的菜谱管理组
	private Image curCaiPuImage;//当前菜谱图片对象
	private Label caiNameLabel;//当前菜谱名字

	private CaiPu curCaipu;// 当前回合菜谱对象
	private List<CaiPu> questionList = new ArrayList<CaiPu>();// 菜谱列表 答题库  每回合都会从此列表移除当前回合的菜谱

	private HashMap<String, CaiLiao> cailiaoMap;// 食材map集 答题库 ，此对象为全局菜谱的所有食材集
	public List<CaiLiao> caiLiaoList_right = new ArrayList<CaiLiao>();// 当前题目,正确的食材集合
	/**
	 * After the shuffle in nextQuestion, index i here is the CaiLiao shown in bottomBoxes.get(i),
	 * and the item listener relies on that match.
	 */
	private List<CaiLiao> caiLiaoList_player = new ArrayList<CaiLiao>();// 当前题目，玩家可选的食材集合（这个list为整个食材集合）
	private HashMap<String, CaiLiao> curCailiaoMap = new HashMap<String, CaiLiao>();// 不属于当前菜谱、尚未被选作干扰项的食材map

	/**
	 * Kept in tap order; its size is compared with the CaiPu's ShiCai count to decide whether more
	 * taps are allowed.
	 */
	private List<CaiLiao> playerSelectedCaiLiao=new ArrayList<>();//玩家已选的食材					

	/******************************************************************************/
	private LinearGroup bottomGroup = new LinearGroup(LinearGroup.HORIZONTAL);// 底部食材group
	/**
	 * Nine boxes created once in create and reused every round with new CaiLiao.
	 */
	private List<TiaoZhanBottomBox> bottomBoxes = new ArrayList<TiaoZhanBottomBox>();// 底部食材框集合

	private LinearGroup playerSelectedGroup;// 玩家已选食材group
	/**
	 * Rebuilt each round with one empty box per correct CaiLiao; playerSelectedCount indexes the
	 * next free one.
	 */
	private List<TiaoZhanBottomBox> playerSelectedShowBoxes = new ArrayList<TiaoZhanBottomBox>(); // 玩家已选食材box集合
	private int playerSelectedCount;

	private LinearGroup aiSelectedGroup;// ai已选食材Group

	private Image jiantouImage;// 箭头
	/**
	 * Blocks a second toggle while the 0.7 s slide of itemGroup is still running.
	 */
	private boolean jiantouMove;// 箭头未移动状态，返回值 true 正在移动，false 未移动
	private LinearGroup itemGroup;// 道具Group

	private boolean itemIsShow;// 道具是否显示
	/**
	 * Set 2 s after a round is built and cleared in curQuestionOver; selectCaiLiao and the
	 * countdown in act both check it.
	 */
	public boolean isStart; 	//可以选择食材    
	/**
	 * Detects the switch into the Singleton pause state so lastPauseTime is captured only once per
	 * pause.
	 */
	boolean isPause;		//是否暂停
	private Actor[] intercept_actors;
	private Actor unique_touchable_actor;

	private Actor exit_actor = null;

	/******************************************************************************/
	private boolean player_answer = false;
	private long playerStartTime;// 玩家开始答题的时间
	private long playerEndTime;// 玩家选择最后一个食材时候的终止时间

	/**
	 * Countdown base set when a round starts; the value 0 means no round has started yet.
	 */
	private long lastTime;
	private long time;
	/**
	 * Length in ms of the pause now in progress, added to lastTime and playerStartTime when the
	 * pause ends.
	 */
	private long pauseTime;
	private long lastPauseTime;
	
	/**
	 * Set when either side reaches 0 hp, and only then is the result posted.
	 */
	boolean isFinalOver;
	/**
	 * Each item flag is set the first time that item is used and is reported in useItem when the
	 * match ends.
	 */
	private boolean item_zidong;
	private boolean item_tishi;
	private boolean item_yanshi;

	/**
	 * Chosen as "FD0" plus 1 to 5, so FD01 to FD05; sent as shicai on non-LeiTai wins and passed
	 * to ResultDialog.
	 */
	private String fd;//胜利奖励的食材id

	//新手指引
	private GuideWindow guide_w;
	private int guide_schedule;
	/**
	 * The guide counts as finished once the Singleton schedule is 300 or more; only the first
	 * entry of guide_schedule_a is read, as the upper bound for opening the guide window.
	 */
	private int GUIDE_OVER_NUM = 300;
	private boolean GUIDE_OVER_MARK =  false;
	private int[] guide_schedule_a = {231,241};

	/**
	 * Stops act from ending the same round twice; it is set at timeout and cleared when the next
	 * round starts.
	 */
	boolean isOver;



	/**
	 * 根据isPlayer 参数来创建玩家或对手的UI
	 */
	public class TiaoZhanPlayerUI extends LinearGroup {
		private Progress proHp;

		/**
		 * Builds a head frame with an inset portrait beside an info panel holding the name and an
		 * hp bar; the opponent version reads the outer defenderData, so the scene constructor must
		 * have set it already. A profession of "headimage1" selects "nan", and any other value
		 * selects "nv".
		 */
		public TiaoZhanPlayerUI(boolean isPlayer) {
			super(LinearGroup.HORIZONTAL);
			Group headGroup = new Group();
			UserData userData = Singleton.getIntance().getUserData();
			String boxname,nickName,headId;
			if (isPlayer) {
				boxname = "153";
				nickName = userData.getNickname();
				if(userData.getProfession().equals("headimage1")){
					headId = "nan";
				}else{
					headId = "nv";
				}
			} else {
				nickName = defenderData.getNickname();
				headId = defenderData.getProfession();
				boxname = "154";
				if(headId.equals("headimage1")){
					headId = "nan";
				}else{
					headId = "nv";
				}
			}
			Image headBox = new Image(ResFactory.getRes().getDrawable(boxname));
			Image headImage = new Image(ResFactory.getRes().getDrawable(headId));
			headGroup.setSize(headBox.getWidth(), headBox.getHeight());

			// The portrait is 40 px smaller than the frame in each direction and centred, which
			// leaves a 20 px border on every side.
			headImage.setSize(headGroup.getWidth() - 40, headGroup.getHeight() - 40);
			headImage.setPosition(headGroup.getWidth() / 2 - headImage.getWidth() / 2, headGroup.getHeight() / 2 - headImage.getHeight() / 2);

			headGroup.addActor(headBox);
			headGroup.addActor(headImage);

			Group infoGroup = new Group();
			Image infoImage = new Image(ResFactory.getRes().getDrawable("155"));
			infoGroup.setSize(infoImage.getWidth(), infoImage.getHeight());
			infoGroup.addActor(infoImage);
			this.setSize(headGroup.getWidth() + infoGroup.getWidth(), headGroup.getHeight());
			this.addActor(headGroup);

			infoGroup.setPosition(headGroup.getWidth(), this.getHeight() - infoGroup.getHeight());
			headGroup.addActor(infoGroup);

			Group nameGroup = new Group();
			nameGroup.setSize(155, 25);
			nameGroup.setPosition(30, 45);
			Label nameLabel = new Label(nickName, ResFactory.getRes().getSkin());
			nameLabel.pack();
			nameLabel.setPosition(nameGroup.getWidth() / 2 - nameLabel.getWidth() / 2, nameGroup.getHeight() / 2 - nameLabel.getHeight() / 2);
			nameLabel.setOriginX(nameLabel.getWidth() / 2);
			nameGroup.addActor(nameLabel);

			Group tiliGroup = new Group();
			tiliGroup.setSize(175, 20);
			tiliGroup.setPosition(8, 14);
			Label tiliLabel = new Label("体力", ResFactory.getRes().getSkin());
			tiliLabel.pack();
			tiliLabel.setOriginX(tiliLabel.getWidth() / 2);
			tiliLabel.setPosition(0, (tiliGroup.getHeight() - tiliLabel.getHeight()) / 2);
			proHp = new Progress(ResFactory.getRes().getSkin(), "hp");
			// The bar starts full, which matches the starting 3 hp.
			proHp.processTo(100);
			proHp.setPosition(tiliLabel.getWidth() + 10, (tiliGroup.getHeight() - proHp.getHeight()) / 2);

			tiliGroup.addActor(tiliLabel);
			tiliGroup.addActor(proHp);

			infoGroup.addActor(nameGroup);
			infoGroup.addActor(tiliGroup);

			this.addActor(headGroup);
			this.addActor(infoGroup);
			// Centring the origin makes the later setScaleX(-1) mirror the header in place and not
			// around its left edge.
			this.setOrigin(this.getWidth() / 2, this.getHeight() / 2);

			// 对手的UI水平镜像，文字再翻转回来
			if (!isPlayer) {
				// A negative font scale flips the glyphs back inside the mirrored parent; shifting
				// x by the label width makes up for the text being drawn in the other direction.
				tiliLabel.setFontScaleX(-1);
				tiliLabel.setX(tiliLabel.getX() + tiliLabel.getWidth());

				nameLabel.setFontScaleX(-1);
				nameLabel.setX(nameLabel.getX() + nameLabel.getWidth());

				setScaleX(-1);
			}
		}

		/**
		 * The 3f divisor forces float division, so hp 1 gives about 33.3 and not 0.
		 */
		public void updateHp(int hp) {
			proHp.processTo(100 * (hp / 3f));
		}
	}

	/**
	 * Only stores the inputs; every actor is built later in create.
	 */
	public TiaoZhanScene(UserData defenderData, boolean isLeiTai) {
		this.defenderData = defenderData;
		this.isLeiTai = isLeiTai;
		this.userData = Singleton.getIntance().getUserData();
	}

	@Override
	public void create() {
		super.create();
		// 设置背景
		Image background = new Image(ResFactory.getRes().getDrawable("bg"));
		background.setSize(getWidth(), getHeight());
		this.addActor(background);

		// player and ai
		playerUI = new TiaoZhanPlayerUI(true);
		// Built after the constructor has stored defenderData, which this header reads.
		aiUI = new TiaoZhanPlayerUI(false);
		playerUI.setPosition(0, getHeight() - playerUI.getHeight());
		this.addActor(playerUI);
		aiUI.setPosition(getWidth() - aiUI.getWidth(), getHeight() - aiUI.getHeight());
		this.addActor(aiUI);

		Group timeGroup = new Group();
		Image timeBgImage = new Image(ResFactory.getRes().getDrawable("158"));
		timeGroup.setSize(timeBgImage.getWidth(), timeBgImage.getHeight());
		timeGroup.setPosition(getWidth() / 2 - timeGroup.getWidth() / 2, getHeight() - timeGroup.getHeight());
		timeGroup.addActor(timeBgImage);

		timeLabel = new Label("", ResFactory.getRes().getSkin(), "basic");
		timeLabel.setSize(100, 50);
		timeLabel.setAlignment(Align.center);// 居中
		timeLabel.setPosition((timeGroup.getWidth() - timeLabel.getWidth()) / 2, (timeGroup.getHeight() - timeLabel.getHeight()) / 2);
		timeGroup.addActor(timeLabel);
		this.addActor(timeGroup);

		// questionList is this scene's own list, so removing one CaiPu each round leaves the
		// Singleton list unchanged; the match can last at most as many rounds as there are
		// entries.
		questionList.addAll(Singleton.getIntance().getCaipuList());
		cailiaoMap = Singleton.getIntance().getCailiaoMap();
		curCailiaoMap.putAll(cailiaoMap);

		// 返回按钮
		TextButton backButton = Tools.createTextButton("返回", ResFactory.getRes().getSkin());
		backButton.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				FightMenuDialog dialog = new FightMenuDialog();
				dialog.show();
			}
		});
		addActor(backButton);
		
		
		// The AI keeps a reference to this scene and reads its public fields such as
		// caiLiaoList_right.
		ai = new TiaoZhanAi(this);

		// The first round starts a second after creation; the delayed run happens in a later act,
		// after create has already built itemGroup and jiantouImage.
		this.addAction(Actions.delay(1, Actions.run(new Runnable() {
			@Override
			public void run() {
				itemGroup.setVisible(true);
				jiantouImage.setVisible(true);
				nextQuestion();
			}
		})));

		playerSelectedGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		playerSelectedGroup.setSize(45 * 10, 75);
		aiSelectedGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		aiSelectedGroup.setSize(45 * 10, 75);
		// Both pick rows are 450 px wide; the player row is centred at a quarter of the width and
		// the AI row at three quarters.
		playerSelectedGroup.setPosition(getWidth() / 4 - playerSelectedGroup.getWidth() / 2, getHeight() / 2 + playerSelectedGroup.getHeight());
		aiSelectedGroup.setPosition(getWidth() / 4 * 3 - aiSelectedGroup.getWidth() / 2, getHeight() / 2 + aiSelectedGroup.getHeight());
		addActor(playerSelectedGroup);
		addActor(aiSelectedGroup);

		caiPuGroup = new Group();
		Image boxImage = new Image(ResFactory.getRes().getDrawable("47"));
		boxImage.setSize(boxImage.getWidth() * 0.8f, boxImage.getHeight() * 0.8f);
		Image bottomNameImage = new Image(ResFactory.getRes().getDrawable("48"));
		caiPuGroup.setSize(bottomNameImage.getWidth(), boxImage.getHeight() + bottomNameImage.getHeight());
		
		Image guangImage=new Image(ResFactory.getRes().getDrawable("161"));
		guangImage.setPosition(caiPuGroup.getWidth()/2-guangImage.getWidth()/2, caiPuGroup.getHeight()/2-guangImage.getHeight()/2);
		caiPuGroup.addActor(guangImage);
		guangImage.setOrigin(guangImage.getWidth()/2, guangImage.getHeight()/2);
		// Turns once every 3 s and then snaps from 360 back to 0, so the spin repeats without end.
		guangImage.addAction(
				Actions.forever(
						Actions.sequence(
								Actions.rotateTo(360, 3),
								Actions.rotateTo(0)
								)
						)
				);

		boxImage.setPosition(caiPuGroup.getWidth() / 2 - boxImage.getWidth() / 2 + 5, bottomNameImage.getHeight() / 4 * 3);

		caiNameLabel = new Label("", ResFactory.getRes().getSkin());
		caiNameLabel.setAlignment(Align.center);
		caiNameLabel.setFontScale(0.9f);
		caiNameLabel.setSize(110, 20);
		caiNameLabel.setColor(Color.BLACK);
		caiNameLabel.setPosition(bottomNameImage.getX() + (bottomNameImage.getWidth() - caiNameLabel.getWidth()) / 2, bottomNameImage.getY() + (bottomNameImage.getHeight() - caiNameLabel.getHeight()) / 2 + 3);

		caiPuGroup.addActor(boxImage);
		caiPuGroup.addActor(bottomNameImage);
		caiPuGroup.addActor(caiNameLabel);
		caiPuGroup.setPosition(getWidth() / 2 - caiPuGroup.getWidth() / 2, getHeight() / 2 - caiPuGroup.getHeight() / 2);
		addActor(caiPuGroup);

		// The shared clickListener is a field initializer, so it already exists when create runs;
		// box names "0" to "8" follow the order of bottomBoxes.
		for (int i = 0; i < 9; i++) {
			TiaoZhanBottomBox group = new TiaoZhanBottomBox();
			group.setName(i + "");
			group.addListener(clickListener);
			bottomGroup.addActor(group);
			bottomBoxes.add(group);
		}
		bottomGroup.setPosition(this.getWidth() / 2-bottomGroup.getWidth()/2, 5);
		this.addActor(bottomGroup);

		itemGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		itemGroup.setVisible(false);
		itemGroup.setSize(290, 104);
		itemGroup.setMargin(20);
		itemGroup.setBackground(ResFactory.getRes().getDrawable("19"));
		// Starts fully off screen at x = -290; the arrow slides it between that x and 0.
		itemGroup.setPosition(-itemGroup.getWidth(), bottomGroup.getY() + bottomGroup.getHeight() + 6);
		this.addActor(itemGroup);

		for (int i = 0; i < 3; i++) {
			Image image = new Image(ResFactory.getRes().getDrawable((i + 64) + ""));
			itemGroup.addActor(image);
			image.setName(i + "");

			// index is 6 - i, so image 0 maps to item06, image 1 to item05 and image 2 to item04;
			// these match the useItem codes for zidong, tishi and yanshi.
			final int index = (3-i+3);
			// Only items the bag holds with a count above zero get itemClickListener; the others
			// show a toast with the shop name of that item.
			if (Singleton.getIntance().getUserbagMap().containsKey("item0"+index)) {
				if (Singleton.getIntance().getUserbagMap().get("item0" + index).getCount() > 0) {
					image.addListener(itemClickListener);
				} else {
					image.addListener(new SingleClickListener() {
						@Override
						public void onClick(InputEvent event, float x, float y) {
							Director.getIntance().showToast("你没有该道具,请去商城购买 " + Singleton.getIntance().getShopMap().get("item0" + index).getName(), Toast.ShowTime.LONG);
						}
					});
				}
			} else {
				image.addListener(new SingleClickListener() {
					@Override
					public void onClick(InputEvent event, float x, float y) {
						Director.getIntance().showToast("你没有该道具,请去商城购买 " + Singleton.getIntance().getShopMap().get("item0" + index).getName(), Toast.ShowTime.LONG);
					}
				});
			}

		}

		jiantouImage = new Image(ResFactory.getRes().getSkin().getDrawable("50"));
		jiantouImage.setVisible(false);
		jiantouImage.setPosition(itemGroup.getX() + itemGroup.getWidth() + 10, itemGroup.getY() + (itemGroup.getHeight() - jiantouImage.getHeight()) / 2);
		addActor(jiantouImage);

		jiantouImage.addListener(new SingleClickListener(true) {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Sliding moves itemGroup, and act keeps the arrow's x on itemGroup's right edge
				// every frame.
				if (!jiantouMove) {
					jiantouMove = true;
					if (itemIsShow) {
						itemIsShow = false;
						itemGroup.addAction(Actions.sequence(Actions.moveTo(-itemGroup.getWidth(), itemGroup.getY(), 0.7f, Interpolation.exp10Out), Actions.run(new Runnable() {
							@Override
							public void run() {
								jiantouMove = false;
							}
						})));
					} else {
						itemIsShow = true;
						itemGroup.addAction(Actions.sequence(Actions.moveTo(0, itemGroup.getY(), 0.7f, Interpolation.exp10Out), Actions.run(new Runnable() {
							@Override
							public void run() {
								jiantouMove = false;
							}
						})));
					}
				}
			}
		});

		// 暂停按钮
		TextButton pauseButton = Tools.createTextButton("暂停", ResFactory.getRes().getSkin());
		pauseButton.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Opens the same menu dialog as the back button.
				FightMenuDialog dialog = new FightMenuDialog();
				dialog.show();
			}
		});
		pauseButton.setPosition(this.getWidth() - pauseButton.getWidth(), (this.getHeight() - pauseButton.getHeight()) / 2);
		addActor(pauseButton);

		
		// 新手指引

		System.out.println("---------------------------");
		GUIDE_OVER_MARK =  (Singleton.getIntance().getGuide_schedule() >= GUIDE_OVER_NUM ) ?true : false;
		if(!GUIDE_OVER_MARK){
			guide_schedule = Singleton.getIntance().getGuide_schedule() ;
			// 如果新手指引没完成,开始相关引导
			if(guide_schedule<= guide_schedule_a[0]){
				Singleton.getIntance().setPause(true);
				guide_w = new GuideWindow("boy", ResFactory.getRes().getSkin(), "", this, Director.getIntance().gameStage, null, null, null);

				guide_w.add_guide_listener(new SingleClickListener(true) {
					@Override
					public void onClick(InputEvent event, float x, float y) {
						guide_w.next_step();
						Singleton.getIntance().setPause(false);
					}
				});
			}
		}

	}

	
	
	
	
	/**
	 * 底部食材添加点击事件
	 */
	SingleClickListener clickListener = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			// The listener is attached to the box itself, so the listener actor is always a
			// TiaoZhanBottomBox.
			TiaoZhanBottomBox box = (TiaoZhanBottomBox) event.getListenerActor();
			selectCaiLiao(box);
		}
	};

	/**
	 * 选中食材，并且执行动画
	 */

	private void selectCaiLiao(TiaoZhanBottomBox box) {
		if (isStart && !box.isSelected() && playerSelectedCaiLiao.size() < curCaipu.getShiCaiList().size()) {
			if (playerSelectedCaiLiao.size() == curCaipu.getShiCaiList().size() - 1) {
				playerEndTime = System.currentTimeMillis();
				player_answer = true;
			}

			playerSelectedCaiLiao.add(box.getCailiao());
			final Image image = new Image(ResFactory.getRes().getDrawable(box.getCailiao().getId()));
			// Starts the flying copy at the stage position of the box's image.
			Vector2 p = box.getCailiaoImage().localToStageCoordinates(new Vector2());
			image.setPosition(p.x, p.y);
			addActor(image);

			// playerSelectedCount equals the number of accepted picks, so each pick fills the next
			// empty show box in order.
			final TiaoZhanBottomBox showBox = playerSelectedShowBoxes.get(playerSelectedCount);
			System.out.println(showBox.getX() + "," + showBox.getY());
			final Vector2 moveToPostion = new Vector2();
			// Box coordinates are local to playerSelectedGroup, so the group's offset is added to
			// reach scene coordinates.
			moveToPostion.x = showBox.getX() + (showBox.getWidth() - image.getWidth()) / 2 + playerSelectedGroup.getX();
			moveToPostion.y = showBox.getY() + (showBox.getHeight() - image.getHeight()) / 2 + playerSelectedGroup.getY();

			image.addAction(Actions.sequence(Actions.moveTo(moveToPostion.x, moveToPostion.y, 0.4f, Interpolation.exp10Out), Actions.run(new Runnable() {
				@Override
				public void run() {
					image.remove();
					// The show box receives its CaiLiao only when the 0.4 s flight ends.
					showBox.setCailiao(box.getCailiao(), true);
				}
			})));
			// Marked at once, so a second tap during the animation is rejected by the guard above.
			box.setSelected(true);
			playerSelectedCount++;
		}

	}

	/**
	 * 创建下一道题目
	 */
	public void nextQuestion() {
		System.out.println("dddd");
		aiSelectedGroup.clear();
		player_answer = false;
		playerSelectedCount = 0;
		playerSelectedCaiLiao.clear();
		curCaipu = questionList.remove(random.nextInt(questionList.size()));
		List<String> shiCaiList_String = curCaipu.getShiCaiList();

		caiLiaoList_right.clear();
		caiLiaoList_player.clear();
		curCailiaoMap.clear();
		playerSelectedGroup.clear();// 用来装已选择食材
		playerSelectedShowBoxes.clear();

		caiNameLabel.setText(curCaipu.getName());
		
		// The image is created lazily on the first round; later rounds only swap its drawable.
		if (curCaiPuImage == null) {
			curCaiPuImage = new Image(ResFactory.getRes().getDrawable(curCaipu.getId()));
			curCaiPuImage.setSize(curCaiPuImage.getWidth() * 0.8f, curCaiPuImage.getHeight() * 0.8f);
			curCaiPuImage.setOrigin(curCaiPuImage.getWidth() / 2, curCaiPuImage.getHeight() / 2);
			curCaiPuImage.setPosition(caiPuGroup.getWidth() / 2 - curCaiPuImage.getWidth() / 2, 43);
			caiPuGroup.addActor(curCaiPuImage);
		} else {
			curCaiPuImage.setDrawable(ResFactory.getRes().getDrawable(curCaipu.getId()));
		}

		// Removing the correct ids from a fresh copy of the full map keeps the extras from
		// duplicating a correct CaiLiao.
		curCailiaoMap.putAll(cailiaoMap);
		for (String s : shiCaiList_String) {
			CaiLiao caiLiao = cailiaoMap.get(s);
			caiLiaoList_right.add(caiLiao);
			caiLiaoList_player.add(caiLiao);
			curCailiaoMap.remove(s);
		}

		String[] keys = curCailiaoMap.keySet().toArray(new String[] {});
		
		// Fills the nine boxes; for example, 4 correct CaiLiao leave 5 extras. Keys containing G,
		// J or R are drawn again. Each chosen key is removed and the key array rebuilt, so no
		// extra is picked twice.
		for (int i = 0; i < 9 - caiLiaoList_right.size(); i++) {
			String key = keys[random.nextInt(keys.length)];
			while (key.contains("G") || key.contains("J")|| key.contains("R")) {
				key = keys[random.nextInt(keys.length)];
			}
			
			CaiLiao caiLiao = cailiaoMap.get(key);
			caiLiaoList_player.add(caiLiao);
			curCailiaoMap.remove(key);
			keys = curCailiaoMap.keySet().toArray(new String[] {});
		}

		// One empty 70x70 show box per correct CaiLiao receives the player's picks.
		for (int i = 0; i < caiLiaoList_right.size(); i++) {
			TiaoZhanBottomBox group = new TiaoZhanBottomBox(70, 70);
			playerSelectedGroup.addActor(group);
			playerSelectedShowBoxes.add(group);
		}

		// The AI gets the list before the shuffle below reorders caiLiaoList_player.
		ai.resetNextQuestion(caiLiaoList_right, aiSelectedGroup);
		ai.aiAnswer_question(caiLiaoList_right, caiLiaoList_player);

		// Shuffles by taking a random remaining entry for each of the nine boxes and rebuilding
		// caiLiaoList_player in box order, so index i again matches bottomBoxes.get(i).
		List<CaiLiao> temp = new ArrayList<CaiLiao>();
		temp.addAll(caiLiaoList_player);
		caiLiaoList_player.clear();

		final List<Actor> actors = new ArrayList<Actor>();
		for (int i = 0; i < bottomBoxes.size(); i++) {
			TiaoZhanBottomBox group = bottomBoxes.get(i);
			group.setSelected(false);
			CaiLiao caiLiao = temp.remove(random.nextInt(temp.size()));
			caiLiaoList_player.add(caiLiao);
			group.setCailiao(caiLiao, true);
			actors.add(group.getCailiaoImage());
		}
		Tools.oneByOneShowActor(0.2f, actors, 5f, 1, 0.3f);

		// Starts the timers together after the reveal: lastTime drives the countdown, aiAnswerTime
		// the AI and playerStartTime the player's answer time, and isOver is re-armed.
		this.addAction(Actions.delay(2, Actions.run(new Runnable() {
			@Override
			public void run() {
				lastTime = System.currentTimeMillis();

				ai.aiAnswerTime = lastTime;
				isOver = false;
				isStart = true;// 可以操作食材选择
				pauseTime=0;
				playerStartTime = System.currentTimeMillis();
			}
		})));
		
		System.out.println("正确食材：");
		for (CaiLiao caiLiao : caiLiaoList_right) {
			System.out.print(caiLiao.getName()+",");
		}
		
		System.out.println("总食材：");
		for (CaiLiao caiLiao : caiLiaoList_player) {
			System.out.print(caiLiao.getName()+",");
		}

	}

	/**
	 * 题目结束,进行相关的判断
	 */
	public void curQuestionOver() {
		isStart = false;
		ai.curQuestionOver();
		if (player_answer) {// player_answer 完成了所有的食材选择
			boolean playerWrong = false;

			for (TiaoZhanBottomBox box : playerSelectedShowBoxes) {
				CaiLiao cailiao = box.getCailiao();
				boolean fuhe = false;
				if (cailiao != null) {
					for (CaiLiao right : caiLiaoList_right) {
						// A pick is correct when its id matches any id in the correct list,
						// whatever its position.
						if (cailiao.getId().equals(right.getId())) {
							fuhe = true;
							break;
						}
					}
				}
				if (!fuhe) {
					playerWrong = true;
					box.setWrong(true);
				}
			}
			if (playerWrong) {
				player_hp--;
				playerUI.updateHp(player_hp);
			}

			if (!playerWrong && !ai.aiIsWrong && ai.ai_answer && player_answer) {
				// Answer time is the tap span minus any pause still counted in pauseTime; act has
				// already moved playerStartTime forward for pauses that ended.
				int playerAnswerCountTime = (int) (playerEndTime - playerStartTime - pauseTime);
				if (playerAnswerCountTime < ai.aiAnswerCountTime) {
					ai.ai_hp--;
					aiUI.updateHp(ai.ai_hp);
				} else {
					player_hp--;
					playerUI.updateHp(player_hp);
				}
			}
		}else{
			player_hp--;
			playerUI.updateHp(player_hp);
		}

		// Filled for every round but posted only when isFinalOver is set.
		JSONObject obj = new JSONObject();
		if (player_hp <= 0) {
			isFinalOver = true;
			try {
				obj.put("iswin", false);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			System.out.println("失败-palyer_hp:" + player_hp + ",aiHp:" + ai.ai_hp);
		} else if (ai.ai_hp <= 0) {
			isFinalOver = true;
			System.out.println("胜利-palyer_hp:" + player_hp + ",aiHp:" + ai.ai_hp);

			fd = "FD0"+(1+random.nextInt(5));

			try {
				obj.put("iswin", true);
				obj.put("isLeiTai", isLeiTai);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			if (isLeiTai) {
				defenderData.getLeitai();
				userData.getLeitai();
				try {
					int id = defenderData.getId();
					// A LeiTai win reports 150 mcoin and the defender id, while other wins report
					// the random fd as shicai.
					obj.put("mcoin", 150);
					obj.put("defenderId", id);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} else {
				try {
					obj.put("shicai",fd);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

		} else {
			// With both sides still alive, the next round starts after 3 s.
			this.addAction(Actions.delay(3, Actions.run(new Runnable() {
				@Override
				public void run() {
					turn++;
					nextQuestion();
					System.out.println("下一轮-palyer_hp:" + player_hp + ",aiHp:" + ai.ai_hp);
				}
			})));
		}

		try {
			if (isFinalOver) {
				// Joins the codes of used items, for example "'item05','item06'" when hint and
				// auto were used; it is left out when no item was used.
				String useItem="";
				if(item_tishi){
					useItem+="'item05',";
				}
				if(item_yanshi){
					useItem+="'item04',";
				}
				if(item_zidong){
					useItem+="'item06'";
				}
				if(!useItem.equals(""))
					obj.put("useItem", useItem);
				// On a reported win, the Singleton user and bag are replaced from the response
				// before the dialog shows fd; a loss adds one to the fail count. In both cases an
				// active guide moves on a step.
				Director.getIntance().post("tiaoZhanOver", obj, new NetDataCallbackAdapter<JSONObject>() {
					@Override
					public void callbackSuccess(JSONObject data) {
						super.callbackSuccess(data);
						try {
							if (data.has("iswin")) {
								final boolean isWin = data.getBoolean("iswin");
								if (isWin) {
									Singleton.getIntance().setUserData(Tools.getObjectByMap(data.getJSONObject("user"), UserData.class));
									Tools.setSingletonBag(data);

									ResultDialog resultDialog = new ResultDialog(true, 1, fd);
									resultDialog.show(getStage());
									if(isLeiTai){
										MissionScene.addDailyMission(4);
									}else{
										MissionScene.addDailyMission(3);
									}
								} else {
									Singleton.getIntance().getUserData().setFail(userData.getFail() + 1);
									ResultDialog resultDialog = new ResultDialog(false, 0, "");
									resultDialog.show(getStage());
								}
								if(!GUIDE_OVER_MARK && guide_w!=null)
									guide_w.next_step();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	
	// 道具Listener
	
	/**
	 * 道具点击事件 
	 * 道具使用规则： 同一场战斗中只能使用一次
	 */

	SingleClickListener itemClickListener = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			Image image = (Image) event.getListenerActor();
			int name = Integer.valueOf(image.getName());

			switch (name) {
			case 0:// 自动选食材
				if (!item_zidong) {
					item_zidong = true;
					image.setColor(Color.DARK_GRAY);
					image.removeListener(itemClickListener);
					// Picks the first box whose CaiLiao is correct and not yet picked, matched by
					// id, through selectCaiLiao. Its guards still apply, so outside an active
					// round the item is used up without picking anything.
					for (int i = 0; i < caiLiaoList_player.size(); i++) {
						
						
						boolean isGetRightCaiLiao = false;
						CaiLiao cailiao_player = caiLiaoList_player.get(i);
						for (CaiLiao cailiao : caiLiaoList_right) {
							if (cailiao.getId().equals(cailiao_player.getId())) {
								boolean isSelected = false;
								for(CaiLiao selectedCailiao:playerSelectedCaiLiao){
									if(selectedCailiao.getId().equals(cailiao_player.getId())){
										isSelected = true;
									}
								}
								if(!isSelected){
									isGetRightCaiLiao=true;
									break;
								}
								
							}
						}
						
						if (isGetRightCaiLiao) {
							selectCaiLiao(bottomBoxes.get(i));
							break;
						}
						
						
						
					}
				}
				break;
			case 1:// 食材提示
				if (!item_tishi) {
					item_tishi = true;
					image.setColor(Color.DARK_GRAY);
					image.removeListener(itemClickListener);
					// Runs the same search as the auto item but only marks that box with setTiShi.
					for (int i = 0; i < caiLiaoList_player.size(); i++) {
						boolean isGetRightCaiLiao = false;
						CaiLiao cailiao_player = caiLiaoList_player.get(i);
						for (CaiLiao cailiao : caiLiaoList_right) {
							if (cailiao_player.getId().equals(cailiao.getId())) {
								boolean isSelected = false;
								for(CaiLiao selectedCailiao:playerSelectedCaiLiao){
									if(selectedCailiao.getId().equals(cailiao_player.getId())){
										isSelected = true;
									}
								}
								if(!isSelected){
									isGetRightCaiLiao=true;
									break;
								}
							}
						}
						
						
						if (isGetRightCaiLiao) {
							bottomBoxes.get(i).setTiShi(true);
							break;
						}
					}
				}
				break;
			case 2:// 延时技能
				if (!item_yanshi) {
					item_yanshi = true;
					image.setColor(Color.DARK_GRAY);
					image.removeListener(itemClickListener);
					// Adds 10 s to the countdown limit, for example from 10 to 20.
					playerTime += 10;
				}
				break;
			}
		}
	};

	// Override方法
	
	
	@Override
	public void update_success(JSONObject data) {

	}

	@Override
	public void update_fail(JSONObject data) {

	}
	

	/**
	 * Turns the global pause into shifts of the timer bases, so paused time counts neither against
	 * the countdown nor against the player's answer time. It then updates the countdown and ends
	 * the round once when the remainder drops below zero, for example with playerTime 10 and time
	 * 10500, which gives -500.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);

		// 监听道具位置

		if (jiantouImage != null)
			jiantouImage.setX(itemGroup.getX() + itemGroup.getWidth());

		if (Singleton.getIntance().isPause()) {
			if (!isPause) {
				isPause = true;
				lastPauseTime = System.currentTimeMillis();
			} else {
				// Grows while the pause lasts: a pause started at 5000 ms and read at 7000 ms
				// gives 2000.
				pauseTime = System.currentTimeMillis() - lastPauseTime;
			}

		} else {
			lastTime += pauseTime;
			if (!player_answer)
				playerStartTime += pauseTime;
			pauseTime = 0;
			isPause = false;
			lastPauseTime = 0;
			if (lastTime != 0 && !isOver && isStart) {// 规避第一次act调用
				long curTime = System.currentTimeMillis();
				time = curTime - lastTime;
				// Lets the AI advance its own picks on every active frame.
				ai.selectedShiCai(pauseTime);

				timeLabel.setText(Tools.formatDuring(playerTime * 1000 - time));

				if (playerTime * 1000 - time < 0) {
					isOver = true;
					curQuestionOver();
					System.out.println("时间到");
				}

			}
		}
	}
	
	/**
	 * 设置ai 所选的食材动画
	 * @param curAiSelectedShiCai	ai 当前刚选择的食材
	 * @param selectedCount   已选择食材量，要获得目的位置的box框
	 */
	public void setAISelectedCaiLiao(CaiLiao curAiSelectedShiCai,int selectedCount){
		TiaoZhanBottomBox showBox = ai.aiSelectedShowBoxes.get(selectedCount);
		CaiLiao cl = new CaiLiao();
		cl.setId("RBS04");
		final Image image = new Image(ResFactory.getRes().getDrawable("159"));
		image.setSize(image.getWidth()*1.2f, image.getHeight()*1.2f);
		image.setPosition(getWidth()-image.getWidth()*1.5f, getHeight()-image.getHeight()*1.5f);
		addActor(image);
		
		final Vector2 moveToPostion = new Vector2();
		// Show box coordinates are local to aiSelectedGroup, so the group's offset is added to
		// reach scene coordinates.
		moveToPostion.x = showBox.getX() + (showBox.getWidth() - image.getWidth()) / 2 + aiSelectedGroup.getX();
		moveToPostion.y = showBox.getY() + (showBox.getHeight() - image.getHeight()) / 2 + aiSelectedGroup.getY();
		image.addAction(Actions.sequence(Actions.moveTo(moveToPostion.x, moveToPostion.y, 0.4f, Interpolation.exp10Out), Actions.run(new Runnable() {
			@Override
			public void run() {
				image.remove();
				showBox.setCailiao(curAiSelectedShiCai, false);
			}
		})));
	}

	
	@Override
	public void update(Info info, Object val) {
		switch (info) {
		default:
			break;
		}
	}

}
