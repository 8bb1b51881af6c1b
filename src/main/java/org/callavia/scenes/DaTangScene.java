/*
 * Builds the hall screen from shared singleton state, choosing its path from the hall data's
 * start_business value. For the closed value (-1) it shows a closed-door group. Tapping that
 * group's sign plays a flip and door animation, rolls one customer and dish per seat, and posts
 * them as "kaizhang". On success it stores the returned hall data and calls createUI. For the
 * opened value (0), createUI runs at once. While the player guide is unfinished, a GuideWindow is
 * wired to the first customer of the first table, and update_success returns to HomeScene when the
 * reply's serial_number is 107.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.GuideWindow;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.INFGuideScene;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.callavia.scenes.coregroup.DaTangZhuoGroup;
import org.callavia.scenes.localdata.Guke;
import org.callavia.scenes.userdata.DaTangData;

public class DaTangScene extends BaseScenes implements INFGuideScene{
	/**
	 * Read once when the field is initialised; it sets both how many customers are rolled and how
	 * many table pages createUI builds.
	 */
	public int seat_cout = Singleton.getIntance().getUserData().getSeat();
	public List<DaTangZhuoGroup> zhuogroupList = new ArrayList<DaTangZhuoGroup>();

	private List<Guke> gukeList;
	private Random random = new Random();
	/**
	 * Current page, counted from 1; ismoving blocks further paging while a slide animation is
	 * still running.
	 */
	private int index = 1;
	boolean ismoving = false;
	int fang_count = 0;

	private GuideWindow guide_w;
	private int guide_schedule;
	private Actor unique_touchable_actor;
	private Actor[] intercept_actors;
	private int GUIDE_OVER_NUM = 100;
	private boolean GUIDE_OVER_MARK = false;
	private Actor exit_actor = null;

	/**
	 * Thresholds compared with the guide progress value; only elements 2 and 3 are read in this
	 * class.
	 */
	private int[] guide_schedule_a = {9, 11, 16, 66, 71};
	@Override
	public Object setTitle() {
		return ResFactory.getRes().getDrawable("83");
	}

	@Override
	public void show() {
		super.show();
		// zhuogroupList stays empty in the closed state until createUI runs, so this loop then
		// does nothing.
		for (DaTangZhuoGroup zhuo : zhuogroupList) {
			zhuo.updateCaiPuImage();
		}
	}

	@Override
	public void create() {
		super.create();

		gukeList = Singleton.getIntance().getGukeList();
		DaTangData datangData = Singleton.getIntance().getDatangData();
		
		/** 条新手引导条件，如果引导未结束 */
		GUIDE_OVER_MARK = Singleton.getIntance().getGuide_schedule() >= GUIDE_OVER_NUM;

		// Only -1 and 0 are handled; any other start_business value leaves the scene with just
		// what super.create built.
		if (datangData.getStart_business() == -1) {// 打烊状态
			dayang();
			
			if (!GUIDE_OVER_MARK) {
				guide_schedule = Singleton.getIntance().getGuide_schedule();// 取引导值
				// The window is anchored on the closed-door sign, so daYangGroup must already
				// exist, which is why dayang() runs first.
				guide_w = new GuideWindow("boy", ResFactory.getRes().getSkin(), "",
						this, null, null, null, daYangGroup.dayang);
				guide_w.setInitial_stage(Director.getIntance().gameStage);
				guide_w.add_guide_listener(new ClickListener());
				guide_w.add_intercept_actor(null, null, guide_w);
				guide_w.add_guide_listener(new SingleClickListener(true) {

					@Override
					public void onClick(InputEvent event, float x, float y) {
						// These fields are read when the click happens, not when the listener is
						// added, so the click passes whatever values they hold at that moment.
						guide_w.add_intercept_actor(exit,
								unique_touchable_actor, intercept_actors);
						guide_w.add_guide_listener(new ClickListener());
						guide_w.next_step();
					}
				});
			}
		} else if (datangData.getStart_business() == 0) {// 已开张
			createUI();
			if (!GUIDE_OVER_MARK) {//如果引导未结束
				guide_schedule = Singleton.getIntance().getGuide_schedule();// 取引导值
				// The first customer group of the first table is the one target that stays
				// touchable while the guide is running.
				unique_touchable_actor = zhuogroupList.get(0).getGuke_groups()
						.get(0).caiGroup;
				intercept_actors = new Actor[4];
				intercept_actors[0] = zhuogroupList.get(0).getGuke_groups()
						.get(0);
				// Below threshold 2, tapping the first customer only advances the guide.
				if(guide_schedule < guide_schedule_a[2])
					intercept_actors[0].addListener(new SingleClickListener(true) {
						
						@Override
						public void onClick(InputEvent event, float x, float y) {
							guide_w.next_step();
						}
					});
				// From threshold 2 up to just below 3, the tap makes the window intercept input
				// itself and adds a listener that advances on the next tap, then advances once.
				if(guide_schedule_a[2]<=guide_schedule && guide_schedule<guide_schedule_a[3]){
					intercept_actors[0].addListener(new SingleClickListener(true) {

						@Override
						public void onClick(InputEvent event, float x,
								float y) {
							guide_w.add_intercept_actor(null, null,
									guide_w);
							guide_w.add_guide_listener(new SingleClickListener(
									true) {

								@Override
								public void onClick(InputEvent event,
										float x, float y) {
									guide_w.next_step();
								}
							});
							guide_w.next_step();
						}
					});
				}
				intercept_actors[1] = null;
				intercept_actors[2] = null;
				intercept_actors[3] = zhuogroupList.get(0)
						.getCreateTextButton();
				guide_w = new GuideWindow("boy", ResFactory.getRes().getSkin(), "",
						this, null, exit,
						unique_touchable_actor, intercept_actors);
				// The first test repeats part of the second, so the stage and listener are set
				// only for progress in the range from threshold 2 to just below threshold 3.
				if (guide_schedule >= guide_schedule_a[2]
						&& guide_schedule_a[2]<=guide_schedule && guide_schedule<guide_schedule_a[3]) {
					guide_w.setInitial_stage(Director.getIntance().gameStage);
					guide_w.add_guide_listener(new ClickListener());
				}
			}
		} else {// 营业状态 1/2/3/---

		}
	}

	public void shangcai() {
	}

	@Override
	public void update_success(JSONObject object) {
		try {
			JSONObject jsonObject = object.getJSONObject("data");
			// For example, a data object with serial_number 107 slides in a new HomeScene; any
			// other number is ignored.
			int serial_number = jsonObject
					.getInt("serial_number");
			switch (serial_number) {
			case 107:
				Director.getIntance().changeScene(
						TransitionType.SLIDEINR,
						new HomeScene(),
						3,
						Director.LoadType.UNLOAD_LOAD);
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update_fail(JSONObject object) {

	}

	DaYangGroup daYangGroup = null;

	/**
	 * Adds the closed-door overlay on top of the scene; it removes itself once the kaizhang
	 * request is sent.
	 */
	private void dayang() {
		daYangGroup = new DaYangGroup();
		addActor(daYangGroup);

	}

	class DaYangGroup extends Group {
		/**
		 * Length of the whole sign flip in seconds: the sign shrinks for half of it and the open
		 * sign grows for the other half.
		 */
		float fanzhuanTime = 1;

		public Image dayang;
		private Image leftLight;
		private Image rightLight;

		public DaYangGroup() {
			setSize(bgTable.getWidth(), bgTable.getHeight());
			final Image leftDoor = new Image(ResFactory.getRes().getDrawable("169"));
			final Image rightDoor = new Image(ResFactory.getRes().getDrawable("169"));
			rightDoor.setOrigin(rightDoor.getWidth() / 2,
					rightDoor.getHeight() / 2);
			// Mirroring about the centre origin makes one door image serve as both the left and
			// the right door.
			rightDoor.setScaleX(-1);
			leftDoor.setPosition(getWidth() / 2 - leftDoor.getWidth(), 0);
			rightDoor.setPosition(getWidth() / 2, 0);
			final Image headImage = new Image(ResFactory.getRes().getDrawable(
					"167"));
			headImage.setY(getHeight() - headImage.getHeight() + 10);

			addActor(leftDoor);
			addActor(rightDoor);
			addActor(headImage);

			leftLight = new Image(ResFactory.getRes().getDrawable("63"));
			rightLight = new Image(ResFactory.getRes().getDrawable("63"));
			leftLight.setPosition(50, getHeight() - leftLight.getHeight());
			rightLight.setPosition(getWidth() - rightLight.getWidth() - 50,
					getHeight() - rightLight.getHeight());
			addActor(leftLight);
			addActor(rightLight);
			dayang = new Image(ResFactory.getRes().getDrawable("165"));
			dayang.setPosition((getWidth() - dayang.getWidth()) / 2,
					getHeight() - dayang.getHeight());
			addActor(dayang);

			final Image kaiZhang = new Image(ResFactory.getRes().getDrawable(
					"166"));
			kaiZhang.setPosition((getWidth() - kaiZhang.getWidth()) / 2,
					getHeight() - kaiZhang.getHeight());
			addActor(kaiZhang);
			dayang.setOrigin(dayang.getWidth() / 2, dayang.getHeight() / 2);
			kaiZhang.setOrigin(kaiZhang.getWidth() / 2,
					kaiZhang.getHeight() / 2);
			// With horizontal scale 0 the open sign starts invisible, edge-on, in the same spot as
			// the closed sign.
			kaiZhang.setScaleX(0);
			dayang.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					// Timeline with fanzhuanTime 1: the flip starts at 0s, the doors, lights and
					// header slide out at 1.7s, and the open sign starts a 0.3s fade at 2.7s,
					// after which the roll and post run.
					addAction(Actions.sequence(Actions.run(new Runnable() {
						@Override
						public void run() {
							dayang.addAction(Actions.sequence(Actions.scaleTo(0,
									1, fanzhuanTime / 2), Actions
									.run(new Runnable() {

										@Override
										public void run() {
											kaiZhang.addAction(Actions.scaleTo(
													1, 1, fanzhuanTime / 2));
											leftLight.setDrawable(ResFactory
													.getRes().getDrawable("62"));
											rightLight.setDrawable(ResFactory
													.getRes().getDrawable("62"));
										}
									})));
						}
					}), Actions.delay(fanzhuanTime + 0.7f),
							Actions.run(new Runnable() {

								@Override
								public void run() {
									leftDoor.addAction(Actions.moveTo(
											-leftDoor.getWidth(), 0,
											fanzhuanTime, Interpolation.exp10Out));
									rightDoor.addAction(Actions.moveTo(
											getWidth(), 0, fanzhuanTime,
											Interpolation.exp10Out));
									leftLight.addAction(Actions.moveTo(
											leftLight.getX(), getHeight(),
											fanzhuanTime, Interpolation.exp10Out));
									rightLight.addAction(Actions.moveTo(
											rightLight.getX(), getHeight(),
											fanzhuanTime, Interpolation.exp10Out));
									headImage.addAction(Actions.moveTo(
											headImage.getX(), getHeight(),
											fanzhuanTime, Interpolation.exp10Out));
								}
							})
							, Actions.delay(fanzhuanTime), Actions.run(new Runnable() {
								
								@Override
								public void run() {
									kaiZhang.addAction(Actions.sequence(Actions.alpha(0,0.3f) , Actions.run(new Runnable() {
										
										@Override
										public void run() {
											int chuyi = Singleton.getIntance()
													.getUserData().getChuyi();
											int tempchuyiLv = Tools.getChuyiLv(chuyi);
											String s = "";
											// Each seat draws one random number and takes the
											// first customer in list order whose getJilv is at
											// least that number; roletemp stays 0, so the lower
											// bound always holds. For example, a draw of 0.42
											// against getJilv values 0.3 and 0.6 picks the second
											// customer. A seat where no customer qualifies adds
											// nothing.
											for (int i = 0; i < seat_cout; i++) {
												float roleRandom = random.nextFloat();
												float roletemp = 0;
												for (int j = 0; j < gukeList.size(); j++) {
													Guke guke = gukeList.get(j);
													int chuxianlv = guke.getChuxianLv();
													// A customer whose appearance level is above the
													// player's chuyi level is swapped for a random one
													// taken from all but the last four list entries.
													if( chuxianlv > tempchuyiLv){
														guke = gukeList.get(random.nextInt(gukeList.size() - 4));
														chuxianlv = guke.getChuxianLv();
													}
													String[] caipu_all = guke.getCaipu();
													// Dishes are indexed by chuyi level, and a
													// comma-separated entry such as "a,b" gives one of
													// its items at random.
													String caipu_curLv = caipu_all[tempchuyiLv];//大堂随机刷出菜肴
													String caipu = "";
													if(caipu_curLv.contains(",")){
														String[] split = caipu_curLv.split(",");
														caipu= split[random.nextInt(split.length)];
													}else {
														caipu = caipu_curLv;
													}

													if (roleRandom >= roletemp&& roleRandom <= guke.getJilv()) {
														// The posted string has the form "id_caipu,"
														// repeated once per seated customer, with a trailing
														// comma.
														s += guke.getId() + "_"
																+ caipu + ",";
														System.out.println(s);
														break;
													}
												}
											}
											Director.getIntance().post("kaizhang", s,new NetDataCallbackAdapter<JSONObject>(){
												@Override
												public void callbackSuccess(JSONObject data) {
													super.callbackSuccess(data);
													try {
														// On success the new hall data is stored before
														// createUI so that the tables are built from it,
														// then the guide targets are wired the same way as
														// in the opened branch of create.
														if(data.getInt("code") ==  Constant.SUCCESS){
															Singleton.getIntance().setDatangData(Tools.getObjectByMap(data.getJSONObject("datangInfo"), DaTangData.class));
															createUI();
															unique_touchable_actor = zhuogroupList.get(0).getGuke_groups().get(0).caiGroup;
															intercept_actors = new Actor[4];
															intercept_actors[0] = zhuogroupList.get(0).getGuke_groups().get(0);
															intercept_actors[0].addListener(new SingleClickListener(true) {
																@Override
																public void onClick(InputEvent event, float x, float y) {
																	if(guide_w != null)
																		guide_w.next_step();
																}
															});
															intercept_actors[1] = null;
															intercept_actors[2] = null;
															intercept_actors[3] = zhuogroupList.get(0).getCreateTextButton();
															if(guide_w != null)
																guide_w.next_step();
															
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												};
												@Override
												public void callbackFail() {
													super.callbackFail();
												};
											});
											// Removes the closed-door group straight after the
											// request is issued, without waiting for the reply.
											remove();
										}
									})));
								}
							})));
				}
			});
		}
	}

	private void createUI() {
		final LinearGroup group = new LinearGroup(LinearGroup.HORIZONTAL);
		// One page per four seats, up to four pages: 6 seats give 2 pages, 13 or more give 4, and
		// 0 seats still give 1.
		if (seat_cout <= 4) {
			fang_count = 1;
		} else if (seat_cout <= 8) {
			fang_count = 2;
		} else if (seat_cout <= 12) {
			fang_count = 3;
		} else {
			fang_count = 4;
		}
		for (int i = 0; i < fang_count; i++) {
			DaTangZhuoGroup zhuogroup = new DaTangZhuoGroup(i, this);
			group.setMargin(0);
			group.addActor(zhuogroup);
			zhuogroupList.add(zhuogroup);
		}
		addActor(group);

		final Image leftImage1 = new Image(ResFactory.getRes().getDrawable("49"));
		leftImage1.setOrigin(leftImage1.getWidth() / 2, leftImage1.getHeight() / 2);
		leftImage1.setScaleX(-1);
		final Image rightImage2 = new Image(ResFactory.getRes().getDrawable("50"));
		rightImage2.setOrigin(rightImage2.getWidth() / 2,rightImage2.getHeight() / 2);
		rightImage2.setScaleX(-1);
		final Group leftButton = new Group();
		final ImageButton rightButton = new ImageButton(ResFactory.getRes().getSkin(), "jiantou");
		ImageButton leftButton2 = new ImageButton(ResFactory.getRes().getSkin(), "jiantou");
		leftButton.setSize(leftButton2.getWidth(), leftButton2.getHeight());
		leftButton.addActor(leftButton2);
		leftButton.setOrigin(leftButton.getWidth() / 2, leftButton.getHeight() / 2);
		// The left arrow is the right-arrow button mirrored inside a Group sized to it.
		leftButton.setScaleX(-1);
		leftButton.setPosition(0, (getHeight() - leftButton.getHeight()) / 2);
		rightButton.setPosition(getWidth() - rightButton.getWidth(),(getHeight() - rightButton.getHeight()) / 2);
		addActor(leftButton);
		addActor(rightButton);

		// On the first page the left arrow is hidden in both cases, and the right arrow shows only
		// when there is more than one page.
		if (fang_count > 1) {
			leftButton.setVisible(false);
		} else {
			leftButton.setVisible(false);
			rightButton.setVisible(false);
		}

		// 向左翻页
		leftButton.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Each page is 960 wide, so moving the group by +960 shows the previous table
				// page; ismoving is cleared only when the slide finishes.
				if (index > 1 && !ismoving) {
					ismoving = true;
					index--;
					group.addAction(Actions.sequence(Actions.moveBy(960, 0, 1, Interpolation.exp10Out), Actions.run(new Runnable() {
						@Override
						public void run() {
							ismoving = false;
						}
					})));
					if (index == 1) {
						if (fang_count > 1) {
							rightButton.setVisible(true);
							leftButton.setVisible(false);
						} else {
							leftButton.setVisible(true);
							rightButton.setVisible(true);
						}
					} else {
						leftButton.setVisible(true);
						rightButton.setVisible(true);
					}
				}
			}
		});
		// 向右翻页
		rightButton.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// For example, with 3 pages, going from index 1 to 2 shows both arrows, and going
				// from 2 to 3 hides the right arrow.
				if (fang_count > index && !ismoving) {
					ismoving = true;
					index++;
					group.addAction(Actions.sequence(Actions.moveBy(-960, 0, 1, Interpolation.exp10Out), Actions.run(new Runnable() {
						@Override
						public void run() {
							ismoving = false;
						}
					})));
					if (index == fang_count) {
						rightButton.setVisible(false);
						leftButton.setVisible(true);
					} else {
						leftButton.setVisible(true);
						rightButton.setVisible(true);
					}
				}
			}
		});

	}

}
