/*
 * A friends screen with three tabs: the player's friends, a nickname search and server
 * recommendations. Switching tabs sets flag, hides every action image and either posts a request
 * or builds the search panel. Each server reply refills friendList, recommendList or scanLists,
 * and friendListGroup and peopleList rebuild the rows inside listGroup. peopleList selects the
 * first row as currentFriendItem. The mail, challenge, delete and add images act on that row
 * through the shared clickListener. Adding and deleting post to the server, and on success remove
 * the entry at the row's order index and rebuild the list.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.datas.FriendUiItem;
import com.evdevel.gdx.core.datas.UserData;
import com.evdevel.gdx.core.editor.bone.Toast;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.core.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class FriendScene extends BaseScenes implements TitleBar.TitleBarListener {
	public Image imgMail;
	public static FriendScene instance;
	public Image imgDelete;
	public Image imgAdd;
	private TitleBar mtb;
	public Image imgPK;
	/**
	 * Server callbacks compare this value before touching listGroup, so a reply for a tab that is
	 * no longer shown leaves the screen alone; changeTitleBarItem is the only place that assigns
	 * it.
	 */
	public int flag = 0;// flag=0 我的好友，flag=1 搜索好友，flag=2 推荐好友
	/**
	 * Rows currently wrapped by the scroll pane; cleared before each rebuild and replaced by a
	 * fresh group.
	 */
	public LinearGroup peopleGroup;
	/**
	 * 朋友数据拿数据
	 */
	public List<UserData> friendList = new ArrayList<UserData>();
	public List<UserData> emailList = new ArrayList<UserData>();
	public List<UserData> recommendList = new ArrayList<UserData>();
	/**
	 * Search results from the SearchFriend reply; each index matches the order stored in the
	 * FriendItem built for it.
	 */
	List<UserData> scanLists = new ArrayList<UserData>();
	/* 列表内容的容器 */
	public Group listGroup = new Group();
	/* 保存当前选中的某个好友 */
	public FriendItem currentFriendItem;
	public static JSONObject currentFri;

	@Override
	public void loadData() {
		super.loadData();
		// 底层大蒙板
		Image imgbg2 = new Image(ResFactory.getRes().getDrawable("toumd"));
		// The large overlay is added before the view group so it draws beneath it.
		imgbg2.setPosition(30, 60);
		addActor(imgbg2);
		Group viewGroup = viewGroup();
		viewGroup.setPosition(30, 30);
		addActor(viewGroup);
	}

	@Override
	public void create() {
		super.create();
		// Requests the friend list; rows appear only when the reply arrives and flag is still 0.
		setFriend();

	}

	/**
	 * One listener serves all four action images and picks the action from the actor's name: "1"
	 * mail, "2" challenge, "3" delete, "4" add, as set in viewGroup; a non-numeric name would make
	 * parseInt throw.
	 */
	public SingleClickListener clickListener = new SingleClickListener() {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			Actor actor = event.getListenerActor();
			int name = Integer.parseInt(actor.getName());
			System.out.println(name);
			switch (name) {
			case 1:

				// Mail needs a selected row, whose id and nickname go to the pushed SendMailScene.
				if (currentFriendItem != null)
					Director.getIntance().pushScene(
							new SendMailScene(currentFriendItem.ud.getId(), currentFriendItem.ud.getNickname()));
				else
					Toast.makeText(FriendScene.this.getStage(), "你当前没有可以发送邮件的好友").show();
				break;
			case 2:

				if (currentFriendItem != null) {
					Director.getIntance().changeScene(TransitionType.SLIDEINR, new TiaoZhanScene(currentFriendItem.ud,false), 2,
							Director.LoadType.NOUNLOAD_LOAD);
				} else
					Toast.makeText(FriendScene.this.getStage(), "你当前没有好友").show();
				break;
			case 3:

				deleteFriend();
				break;
			case 4:

				AddFriend();
				break;
			}
		}
	};

	/**
	 * 获取好友列表并显示
	 */
	public void setFriend() {
		Director.getIntance().post("GetMyFriends", new JSONObject(), new NetDataCallbackAdapter<JSONArray>() {

			@Override
			public void callbackSuccess(JSONArray data) {
				try {
					// The list is refilled before the flag check, so the data is current even when
					// the reply is dropped from the display.
					friendList.clear();
					for (int i = 0; i < data.size(); i++) {
						UserData ud = Tools.getObjectByMap(data.getJSONObject(i), UserData.class);
						friendList.add(ud);
					}
					// A reply that arrives after the user left this tab leaves the shown tab as it is.
					if (flag != 0) {
						return;
					}
					listGroup.clear();
					listGroup.addActor(friendListGroup(1));
					if (imgMail != null && imgPK != null && imgDelete != null) {

						imgMail.setVisible(true);
						imgPK.setVisible(true);
						imgDelete.setVisible(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setRecommand() {
		// Same flow as setFriend, for "RecFriend": the reply refills recommendList, and the rows
		// and the add image are shown only while flag is 2.
		Director.getIntance().post("RecFriend", new JSONObject(), new NetDataCallbackAdapter<JSONArray>() {

			@Override
			public void callbackSuccess(JSONArray data) {
				try {
					recommendList.clear();
					for (int i = 0; i < data.size(); i++) {
						UserData ud = Tools.getObjectByMap(data.getJSONObject(i), UserData.class);
						recommendList.add(ud);
					}
					if (flag != 2) {
						return;
					}
					listGroup.clear();
					listGroup.addActor(friendListGroup(2));
					imgAdd.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 大框
	 */
	public Group viewGroup() {
		// Builds the framed panel: the tab bar, the four action images and listGroup.
		// changeTitleBarItem expects the tab actors to be named 0, 1 and 2, in the order they are
		// added here.
		Group viewGroup = new Group();
		viewGroup.setSize(900, 400);
		Image imgbg = new Image(ResFactory.getRes().getDrawable("19"));
		imgbg.setSize(870, 360);
		imgbg.setPosition(40, 30);
		viewGroup.addActor(imgbg);

		// ------------>顶部功能栏标题

		mtb = new TitleBar(true);
		TitleBarItem t1 = new TitleBarItem("我的好友", ResFactory.getRes().getSkin(), "mission");
		mtb.addTitleBarItem(t1, false, 5);
		TitleBarItem t2 = new TitleBarItem("搜索好友", ResFactory.getRes().getSkin(), "mission");
		mtb.addTitleBarItem(t2, false, 5);

		TitleBarItem t3 = new TitleBarItem("推荐好友", ResFactory.getRes().getSkin(), "mission");

		mtb.addTitleBarItem(t3, false, 5);
		mtb.setPosition(60, 385);
		mtb.setTitleBarListener(this);
		viewGroup.addActor(mtb);

		// 消息按钮
		imgMail = new Image(ResFactory.getRes().getDrawable("24"));
		// These names are what clickListener parses to choose the action.
		imgMail.setName("1");
		// PK按钮
		imgPK = new Image(ResFactory.getRes().getDrawable("25"));
		imgPK.setName("2");
		// 删除按钮
		imgDelete = new Image(ResFactory.getRes().getDrawable("26"));
		imgDelete.setName("3");
		// 添加好友按钮
		imgAdd = new Image(ResFactory.getRes().getDrawable("jiawei"));
		imgAdd.setName("4");

		imgMail.setPosition(700, 400);
		imgPK.setPosition(770, 400);
		imgDelete.setPosition(840, 400);
		// Add and delete share a spot, but no tab shows both: delete appears only on tab 0, add
		// only on tabs 1 and 2.
		imgAdd.setPosition(840, 400);

		imgAdd.setVisible(false);

		imgMail.addListener(clickListener);
		imgPK.addListener(clickListener);
		imgDelete.addListener(clickListener);
		imgAdd.addListener(clickListener);

		viewGroup.addActor(imgMail);
		viewGroup.addActor(imgPK);
		viewGroup.addActor(imgDelete);
		viewGroup.addActor(imgAdd);

		// Built from friendList, which may still be empty until the first reply rebuilds it.
		listGroup.addActor(friendListGroup(1));
		listGroup.setPosition(5, 5);
		viewGroup.addActor(listGroup);
		return viewGroup;
	}

	private ScrollPane sp;

	/**
	 * 返回好友列表的组，f=1 我的好友，f=2 推荐好友，其他为搜索结果
	 */
	public Group friendListGroup(int f) {
		Group flGroup = new Group();
		// Rows from the previous list are cleared before the new group replaces them.
		if (peopleGroup != null)
			peopleGroup.clear();
		if (f == 1)
			peopleGroup = peopleList(friendList);
		else if (f == 2)
			peopleGroup = peopleList(recommendList);
		else {
			peopleGroup = peopleList(scanLists);
		}

		sp = new ScrollPane(peopleGroup);

		// Only vertical scrolling stays enabled.
		sp.setScrollingDisabled(true, false);
		if (f == 0) {
			sp.setSize(850, 240);
			sp.setPosition(50, 130);
		} else {
			sp.setSize(850, 320);
			sp.setPosition(50, 45);

		}
		flGroup.addActor(sp);
		return flGroup;
	}

	/**
	 * Builds the search tab: an initially empty scroll pane, a text field and a button. The same
	 * JSONObject is reused, and its nickName key is overwritten on every click.
	 */
	public Group scanGroup() {
		Group scangroup = new Group();
		final Group scanList = new Group();
		sp = new ScrollPane(null);
		sp.setSize(850, 240);
		scanList.addActor(sp);
		scanList.setPosition(50, 130);
		scangroup.addActor(scanList);
		final EditView editView = new EditView("", ResFactory.getRes().getSkin(), Director.getIntance().keyBoardInterface);
		EditView.EditViewStyle estyle = new EditView.EditViewStyle(ResFactory.getRes().getSkin().getFont("default-font"), ResFactory
				.getRes().getSkin().getColor("white"), ResFactory.getRes().getDrawable("42"), null, ResFactory.getRes()
				.getDrawable("31"), ResFactory.getRes().getDrawable("29"));
		editView.setStyle(estyle);
		editView.setWidth(500);
		editView.setPosition(200, 50);
		scangroup.addActor(editView);

		TextButton txtBtnScan = Tools.createTextButton("搜索", ResFactory.getRes().getSkin());
		txtBtnScan.setPosition(720, 50);
		final JSONObject jo = new JSONObject();
		txtBtnScan.addListener(new SingleClickListener(true) {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				String name = editView.getText().trim();

				try {
					jo.put("nickName", name);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Input that is empty after trimming only shows a toast, and no request is sent.
				if (name.equals("")) {
					Toast.makeText(FriendScene.this.getStage(), "输入内容不能为空").show();
				} else {
					Director.getIntance().post("SearchFriend", jo, new NetDataCallbackAdapter<JSONArray>() {

						@Override
						public void callbackSuccess(JSONArray data) {
							try {
								// The old scroll pane is removed from scanList and a new one
								// wrapping the fresh rows is added at 850x240.
								scanList.clear();
								scanLists.clear();
								sp.clear();
								for (int i = 0; i < data.size(); i++) {
									UserData ud = Tools.getObjectByMap(data.getJSONObject(i), UserData.class);
									scanLists.add(ud);
								}
								peopleGroup.clear();
								peopleGroup = peopleList(scanLists);
								sp = new ScrollPane(peopleGroup);

								sp.setSize(850, 240);

								scanList.addActor(sp);

								// The add image appears only when at least one user was found;
								// otherwise a "not found" toast is shown.
								if (data.size() > 0)
									imgAdd.setVisible(true);
								else {
									imgAdd.setVisible(false);
									Toast.makeText(FriendScene.this.getStage(), "没有找到符合条件的好友").show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

				}
			}
		});
		scangroup.addActor(txtBtnScan);
		return scangroup;

	}

	@Override
	public void changeTitleBarItem(Actor actor) {
		// Everything is cleared and hidden first; the chosen branch then shows what its tab needs.
		// Tab 1 needs no request.
		listGroup.clear();
		imgMail.setVisible(false);
		imgPK.setVisible(false);
		imgAdd.setVisible(false);
		imgDelete.setVisible(false);
		System.out.println(actor.getName());
		switch (Integer.parseInt(actor.getName())) {
		case 0:
			flag = 0;
			setFriend();

			break;
		case 1:
			flag = 1;
			listGroup.addActor(scanGroup());

			break;
		case 2:
			flag = 2;
			setRecommand();
			break;

		}
	}

	/**
	 * Builds one vertical row per user and records each row's index in the source list. Given a
	 * non-empty list, the first row is selected and becomes currentFriendItem. Given an empty one,
	 * currentFriendItem is set to null, so the action handlers show their toasts. Example: with
	 * three friends, deleting the one at order 1 removes friendList index 1, and the rebuild
	 * renumbers the rest 0 and 1 and selects the first.
	 */
	public LinearGroup peopleList(List<UserData> list) {
		LinearGroup group = new LinearGroup(LinearGroup.VERTICAL);
		group.setGravity(LinearGroup.TOP);
		group.setSize(880, 360);
		group.setMargin(0);
		group.clear();
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				final FriendItem mi = new FriendItem(list.get(i));
				if (i == 0) {
					mi.setClick();
					currentFriendItem = mi;
				}
				group.addActor(mi);
				mi.setOrder(i);
			}
		} else
			currentFriendItem = null;

		return group;
	}

	// 好友栏的组
	public class FriendItem extends Group {
		UserData ud;
		/* 头像 */
		Image imgPortrait;
		boolean isOnline;
		Image imgSelect;
		int order;
		//战力
		public int zhanli;
		
		public int getOrder() {
			return order;
		}

		public void setOrder(int order) {
			this.order = order;
		}

		public FriendItem(UserData ud) {
			try {
				this.ud = ud;
				isOnline = ud.isStatus();
			} catch (Exception e) {
				e.printStackTrace();
			}
			setSize(830, 110);

			LinearGroup AllBackGround = new LinearGroup(LinearGroup.HORIZONTAL);
			AllBackGround.setPosition(10, 5);
			// 设置人物头像
			Group portraitGroup = new Group();
			Image imgPB = new Image(ResFactory.getRes().getDrawable("04"));
			portraitGroup.setSize(imgPB.getWidth(), imgPB.getHeight());
			if (ud.getProfession().equals("headimage1"))
				imgPortrait = new Image(ResFactory.getRes().getDrawable("nan"));
			else
				imgPortrait = new Image(ResFactory.getRes().getDrawable("nv"));
			imgPortrait.setScale(0.9f);
			imgPortrait.setPosition(10, 10);
			portraitGroup.addActor(imgPB);
			portraitGroup.addActor(imgPortrait);

			// 好友逻辑数据背景
			Group infoGroup = new Group();
			Image imgbg = new Image(ResFactory.getRes().getDrawable("27"));

			infoGroup.setSize(imgbg.getWidth(), imgbg.getHeight());

			// 背景
			infoGroup.addActor(imgbg);
			// 亮点
			Image liangdi = new Image(ResFactory.getRes().getDrawable("27liangdi"));
			liangdi.setPosition(-20, 0);
			infoGroup.addActor(liangdi);

			// 昵称
			Label lName = new Label(ud.getNickname(), ResFactory.getRes().getSkin());
			lName.setPosition(25, 33);
			// 字体颜色
			lName.setColor(Color.valueOf("b75d3c"));
			// 字体大小
			lName.setFontScale(1.2f);

			infoGroup.addActor(lName);
			LinearGroup infoGroup2 = new LinearGroup(LinearGroup.HORIZONTAL);

			FriendUiItem.LittleShow ls1 = new FriendUiItem.LittleShow(1, Integer.toString(ud.getLev()));
			// zhanli is read here, in the constructor, before any caller can assign it, so this
			// badge shows the field's default of 0.
			FriendUiItem.LittleShow ls2 = new FriendUiItem.LittleShow(2, Integer.toString(zhanli));
			FriendUiItem.LittleShow ls3;
			// An online user gets the "在线" badge marked red; everyone else gets "离开".
			if (isOnline) {
				ls3 = new FriendUiItem.LittleShow(3, "在线");
				ls3.setRed();
			}

			else
				ls3 = new FriendUiItem.LittleShow(3, "离开");
			infoGroup2.addActor(ls1);
			infoGroup2.addActor(ls2);
			infoGroup2.addActor(ls3);
			infoGroup2.setPosition(150, 20);
			infoGroup.addActor(infoGroup2);
			AllBackGround.addActor(portraitGroup);
			AllBackGround.addActor(infoGroup);
			addActor(AllBackGround);

			// Added last so it draws over the row; setClick and setNoclick only toggle its
			// visibility.
			imgSelect = new Image(ResFactory.getRes().getDrawable("29"));
			imgSelect.setSize(830, 107);
			imgSelect.setVisible(false);

			addActor(imgSelect);

			addListener(new SingleClickListener() {

				@Override
				public void onClick(InputEvent event, float x, float y) {

					// Moves the highlight from the previous selection to this row. Any row that
					// exists was built by peopleList, which already set currentFriendItem to a
					// non-null row.
					FriendScene.this.currentFriendItem.setNoclick();
					FriendScene.this.currentFriendItem = FriendItem.this;
					FriendScene.this.currentFriendItem.setClick();

				}
			});

		}

		/**
		 * 点击某个好友执行的方法
		 */
		public void setClick() {
			imgSelect.setVisible(true);
		}

		/**
		 * 未点击某个好友执行的方法
		 */
		public void setNoclick() {
			imgSelect.setVisible(false);
		}

	}

	@Override
	public Object setTitle() {
		return ResFactory.getRes().getDrawable("32");
	}

	/**
	 * Posts "addfriend1" with the selected user's id. When code equals Constant.SUCCESS, the entry
	 * at the row's order is removed from recommendList on tab 2, and from scanLists otherwise. The
	 * list is then rebuilt: on tab 2 with the full-height layout, otherwise with the search layout
	 * of friendListGroup(0).
	 */
	public void AddFriend() {

		if (currentFriendItem != null) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("your_id", currentFriendItem.ud.getId());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			Director.getIntance().post("addfriend1", obj, new NetDataCallbackAdapter<JSONObject>() {

				@Override
				public void callbackSuccess(JSONObject data) {
					try {
						if (data.getInt("code") == Constant.SUCCESS) {
							if (flag == 2) {
								listGroup.clear();
								recommendList.remove(currentFriendItem.getOrder());
								listGroup.addActor(friendListGroup(2));
							} else {

								scanLists.remove(currentFriendItem.getOrder());
								listGroup.addActor(friendListGroup(0));
							}
							Toast.makeText(FriendScene.this.getStage(), "添加成功").show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		} else {
			Toast.makeText(FriendScene.this.getStage(), "你当前没有好友可以添加").show();
		}

	}

	/**
	 * Sends realId rather than id, and checks a boolean "success" field instead of a code. On
	 * success the friend at the row's order is removed from friendList and tab 0 is rebuilt.
	 */
	public void deleteFriend() {
		if (currentFriendItem != null) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("realId", currentFriendItem.ud.getRealId());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			Director.getIntance().post("delfriend1", obj, new NetDataCallbackAdapter<JSONObject>() {

				@Override
				public void callbackSuccess(JSONObject data) {
					try {
						if (data.getBoolean("success")) {
							friendList.remove(currentFriendItem.getOrder());
							listGroup.clear();
							listGroup.addActor(friendListGroup(1));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		} else {
			Toast.makeText(FriendScene.this.getStage(), "你当前没有好友可以删除").show();
		}
	}
}
