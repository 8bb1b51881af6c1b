/*
 * Shows a scrollable list of cooking-skill milestones, each pairing a threshold in culinary with a
 * coin amount in rewards at the same index. The constructor passes an array of per-row claimed
 * flags to updatelist, which wraps the rows from rewardList in a ScrollPane inside listGroup, the
 * group that build() creates. Each CulinaryReward row chooses its button state from the skill
 * value cul and its own flag. A click posts a GetReward request; on a success code the row adds
 * the coins to the local mcoin value, turns to claimed and records the claim in
 * HomeScene.listCulinary. Rows report to rewardIndex under index 1 when they become claimable or
 * claimed.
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

public class CulinaryDialog extends BaseDialog {
	/**
	 * Holds the ScrollPane; it is created in build() and emptied and refilled by updatelist.
	 */
	Group listGroup;
	ScrollPane sp;
	// 厨艺任务
	public int[] culinary = { 100, 250, 500, 1000, 2000, 4000, 6000, 8500, 10000,
			12000 };
	// 厨艺奖励
	public int[] rewards = { 1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000,10000 };
	/**
	 * Read once when the dialog is created, so a later change to the user's skill does not reach
	 * rows built from this dialog.
	 */
	public int cul = Singleton.getIntance().getUserData().getChuyi();
	
	public RewardIndexInterface rewardIndex;
	/**
	 * Each entry of list is one row's claimed flag, where 1 means already claimed; the array's
	 * length decides how many rows appear.
	 */
	public CulinaryDialog(RewardIndexInterface rewardsIndex,int[] list){
		this.rewardIndex = rewardsIndex;
		updatelist(list);
	}
	@Override
	public void build() {
		super.build();
		Image imgImage = new Image(ResFactory.getRes().getDrawable("128"));
		imgImage.setPosition(330,430);
		this.addActor(imgImage);
		listGroup = new Group();
		listGroup.setWidth(500);
		listGroup.setPosition(200, 80);
		this.addActor(listGroup);
	}
	/**
	 * Relies on listGroup having been created by build(); clear() drops any earlier ScrollPane, so
	 * repeated calls do not stack lists.
	 */
	private void updatelist(int[] list) {
		listGroup.clear();
		sp = new ScrollPane(rewardList(list));
		sp.setSize(500, 320);
		sp.setPosition(10, 10);
		listGroup.addActor(sp);
	}
	/**
	 * The loop index is the row's order, which also indexes culinary and rewards, so list may hold
	 * at most ten entries.
	 */
	public LinearGroup rewardList(int[] list) {
		LinearGroup group = new LinearGroup(LinearGroup.VERTICAL);
		group.setGravity(LinearGroup.TOP);
		group.setWidth(500);
		group.setMargin(10);
		for (int i = 0; i < list.length; i++) {
			CulinaryReward mi = new CulinaryReward(i,list[i]);
			group.addActor(mi);
		}
		return group;
	}
	public class CulinaryReward extends Group {
		public int order;
		Label labelName, rewardLabel;
		TextButton tButton;
		public CulinaryReward(int order,int IsDid) {
			this.order = order;
			this.setSize(400, 50);
			labelName = new Label("厨艺达到" + culinary[order], ResFactory
					.getRes().getSkin());
			rewardLabel = new Label("" + rewards[order], ResFactory.getRes()
					.getSkin());
			tButton = Tools.createTextButton("领取", ResFactory.getRes()
					.getSkin());
			labelName.setPosition(10, 20);
			rewardLabel.setPosition(230, 20);
			tButton.setPosition(350, 10);
			Image imgMcoin = new Image(ResFactory.getRes().getDrawable(
					"tongqian"));
			imgMcoin.setScale(0.5f);
			imgMcoin.setPosition(190, 13);
			// The request body is built once, when the row is created, and every click reuses it;
			// flag is 1 here, while DaysDialog sends 0.
			JSONObject obj = new JSONObject();
			int reward = rewards[order];
			try {
				obj.put("reward", reward);
				obj.put("flag", 1);
				obj.put("order", order);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			tButton.addListener(new SingleClickListener(){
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
											// Adds the same amount the request named; for example,
											// claiming order 2 raises a balance of 500 to 3500.
											userData.update("mcoin",
													userData.getMcoin()
															+ rewards[order]);
											setGot();
											// Marks index order of HomeScene's static listCulinary
											// as claimed.
											HomeScene.listCulinary[order] = 1;
										} else {
											System.out.println("领取奖励失败");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
				}});
			addActor(labelName);
			addActor(rewardLabel);
			addActor(imgMcoin);
			addActor(tButton);
			// 根据厨艺值和是否已领取进行情况的更新
			if (cul >= culinary[order]) {
				setReach();
			} else {
				setNoreach();
			}
			// Checked after the reach test, so a claimed flag overrides either state, even on a
			// row below its threshold.
			if (IsDid == 1) {
				setGot();
			}
		}
		// 设置已得到
		public void setGot() {
			tButton.setColor(Color.GRAY);
			tButton.setTouchable(Touchable.disabled);
			tButton.setText("已领取");
			// Rows are built in order and each one calls showIndex(1) or hideIndex(1), so the last
			// such row sets the final call that rewardIndex receives.
			rewardIndex.hideIndex(1);
		}
		// 设置未达到
		public void setNoreach() {
			tButton.setColor(Color.GRAY);
			tButton.setTouchable(Touchable.disabled);
			tButton.setText("未达到");
		}
		// 设置可领取
		public void setReach() {
			tButton.setColor(Color.WHITE);
			tButton.setTouchable(Touchable.enabled);
			tButton.setText("可领取");
			rewardIndex.showIndex(1);
		}
	}
}
