/*
 * Shows a scrollable list of seven daily-login rewards, with coin amounts from dayReward. The
 * constructor passes an array of per-row claimed flags to updateMissionlist, which wraps the rows
 * from rewardList in a ScrollPane inside listGroup, the group that build() creates. Each DayReward
 * row chooses its button state from the login count days and its own flag. A click posts a
 * GetReward request; on a success code the row adds the coins to the local mcoin value, turns to
 * claimed and records the claim in HomeScene.listDays. Rows report to rewardIndex under index 0.
 */
package com.evdevel.gdx.core.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.datas.UserData;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import org.callavia.scenes.HomeScene;
import org.callavia.scenes.core_interface.RewardIndexInterface;

public class DaysDialog extends BaseDialog {
	Group listGroup;
	ScrollPane sp;
	/**
	 * Copied from HomeScene once when the dialog is created; rows compare it with their order.
	 */
	public int days = HomeScene.days;
	public int[] dayReward = { 1000, 2000, 3000, 4000, 5000, 6000, 7000 };
	RewardIndexInterface rewardIndex;
	public DaysDialog(RewardIndexInterface rewardIndex,int[] list){
		this.rewardIndex = rewardIndex;
		// The entries of list are claimed flags, one per row, where 1 means claimed.
		updateMissionlist(list);
	}
	@Override
	public void build() {
		super.build();
		Image imgImage = new Image(ResFactory.getRes().getDrawable("127"));
		imgImage.setPosition(330,430);
		this.addActor(imgImage);
		listGroup = new Group();
		listGroup.setPosition(280, 80);
		this.addActor(listGroup);
	}
	private void updateMissionlist(int[] list) {
		// Relies on listGroup having been created by build(); clear() removes an earlier list
		// before the new ScrollPane is added.
		listGroup.clear();
		sp = new ScrollPane(rewardList(list));
		sp.setSize(400, 320);
		sp.setPosition(10, 10);
		listGroup.addActor(sp);
	}
	/**生成奖励列表*/
	public LinearGroup rewardList(int[] list) {
		LinearGroup group = new LinearGroup(LinearGroup.VERTICAL);
		group.setGravity(LinearGroup.TOP);
		group.setMargin(10);
		// The row's order both names the day (order + 1) and indexes dayReward, so list may hold
		// at most seven entries.
		for (int i = 0; i < list.length; i++) {
			DayReward mi = new DayReward(i,list[i]);
			group.addActor(mi);
		}
		return group;
	}
	public class DayReward extends Group {
		public int order;
		Label labelName, rewardLabel;
		TextButton tButton;
		public DayReward(int order,int IsDid) {
			this.order = order;
			this.setSize(300, 50);
			labelName = new Label("登录第" + (order + 1) + "天", ResFactory
					.getRes().getSkin(), "basic");
			rewardLabel = new Label("" + dayReward[order], ResFactory.getRes()
					.getSkin(), "basic");
			tButton = Tools.createTextButton("领取", ResFactory.getRes()
					.getSkin());
			labelName.setPosition(10, 20);
			rewardLabel.setPosition(175, 20);
			Image imgMcoin = new Image(ResFactory.getRes().getDrawable(
					"tongqian"));
			imgMcoin.setScale(0.5f);
			imgMcoin.setPosition(130, 13);
			JSONObject obj = new JSONObject();
			int reward = dayReward[order];
			try {
				obj.put("reward", reward);
				// The request body is built once per row and every click reuses it; flag 0 sets
				// these requests apart from the cooking rewards, which send 1.
				obj.put("flag", 0);
				obj.put("order", order);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
            //设置领取按钮位置
			tButton.setPosition(260, 10);
			tButton.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					Director.getIntance().post("GetReward", obj,
							new NetDataCallbackAdapter<JSONObject>() {
								@Override
								public void callbackSuccess(JSONObject data) {
									try {
										if (data.getInt("code") == Constant.SUCCESS) {
											System.out.println("成功领取了奖励");
											UserData userData = Singleton
													.getIntance().getUserData();
											// Adds the amount the request named; for example,
											// claiming order 0 adds 1000 to mcoin.
											userData.update("mcoin",
													userData.getMcoin()
															+ dayReward[order]);
											setGot();
											// Marks index order of HomeScene's static listDays as
											// claimed.
											HomeScene.listDays[order] = 1;
										} else {
											System.out.println("领取奖励失败");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
				}
			});
			addActor(labelName);
			addActor(rewardLabel);
			addActor(imgMcoin);
			addActor(tButton);
			//根据天数点击或未点击进行情况的更新
			if (days > order) {
				setReach();
			} else {
				setNoreach();
			}
			// Applied after the reach test, so a claimed flag always ends in the disabled claimed
			// state.
			if (IsDid == 1) {
				setGot();
			}
		}
		//设置已得到
		public void setGot() {
			tButton.setColor(Color.GRAY);
			tButton.setTouchable(Touchable.disabled);
			tButton.setText("已领取");
			// Each claimed row calls hideIndex(0), while each reachable row calls showIndex(0)
			// first, so the last reachable row in the list decides the final call.
			rewardIndex.hideIndex(0);
		}
        //设置未达到
		public void setNoreach() {
			tButton.setColor(Color.GRAY);
			tButton.setTouchable(Touchable.disabled);
			tButton.setText("未达到");
		}
        //设置可领取
		public void setReach() {
			tButton.setColor(Color.WHITE);
			tButton.setTouchable(Touchable.enabled);
			tButton.setText("可领取");
			rewardIndex.showIndex(0);
		}
	}
}
