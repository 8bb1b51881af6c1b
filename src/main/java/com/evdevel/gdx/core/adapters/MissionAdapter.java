/*
 * For each mission JSON entry, chooses a reward button or a progress display by comparing a
 * counter with a threshold table. A button claims the reward by posting the mission. On success it
 * records the id in finishedList, adds the mission's mcoin to the user's coins and greys itself
 * out.
 */
package com.evdevel.gdx.core.adapters;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.MissionProcess;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.ArrayList;

public class MissionAdapter extends Adapter<JSONObject> {
	private ArrayList<Integer> finishedList;
	// 厨艺、烹饪、声望升级任务
	int chuyi, pengren, prestige;
	/**
	 * Index 0 is never read, because mission ids map to indices from 1 upward.
	 */
	int[] chuyiArray = { 0, 10, 50, 100, 500, 1000, 5000, 10000, 20000 };
	int[] pengrenArray = { 0, 5, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 200, 500, 1000 };
	int[] prestigeArray = { 0, 10, 30, 50, 90, 130, 220, 330, 460, 600, 760, 1000 };

	public MissionAdapter() {
		finishedList = new ArrayList<Integer>();
	}

	@Override
	public Actor getView(int position) {
		JSONObject data = getItem(position);
		int mId = 0;
		Actor view = null;

		try {
			// Only id is kept; the other reads just require those fields. A missing field is
			// printed and leaves mId as read so far, which is 0 if id itself is missing.
			mId = data.getInt("id");
			data.getString("name");
			data.getInt("class");
			data.getInt("type");
			data.getInt("mcoin");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Ids 1–8 use chuyiArray[1..8], ids 9–22 use pengrenArray[1..14] through mId-8, and ids
		// 23–33 use prestigeArray[1..11] through mId-22; any other id returns null. The test is
		// strictly greater: id 10 has threshold pengrenArray[2] = 10, so pengren 12 gives a button
		// and pengren 10 gives progress 10 of 10.
		if (mId > 0 && mId < 9) {
			if (chuyi > chuyiArray[mId]) {
				view = initButton(data);
			} else {
				view = initProgress(chuyi, chuyiArray[mId]);
			}
		} else if (mId >= 9 && mId < 23) {
			if (pengren > pengrenArray[mId - 8]) {
				view = initButton(data);
			} else {
				view = initProgress(pengren, (pengrenArray[mId - 8]));
			}
		} else if (mId >= 23 && mId < 34) {
			if (prestige > prestigeArray[mId - 22]) {
				view = initButton(data);
			} else {
				view = initProgress(prestige, (prestigeArray[mId - 22]));
			}
		}

		return view;
	}

	public TextButton initButton(final JSONObject obj) {
		final TextButton button = Tools.createTextButton("", ResFactory.getRes().getSkin());

		button.addListener(new SingleClickListener(true) {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				int mId = 0;
				try {
					mId = obj.getInt("id");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// finishedList stops a second claim within this adapter instance; an already
				// claimed id only prints a message.
				if (finishedList.contains(mId) == true) {
					System.out.println("任务奖励已经领取");
				} else {
					Director.getIntance().post("", obj, new NetDataCallbackAdapter<JSONObject>() {
						@Override
						public void callbackSuccess(JSONObject data) {
							super.callbackSuccess(data);
							int addCoin = 0;

							try {
								// The id is added only inside the success callback, so a failed or
								// timed-out request leaves the mission claimable.
								finishedList.add(obj.getInt("id"));
								// Adds the mission's coins to the user's mcoin, e.g. 120 plus 30
								// gives 150.
								addCoin = Singleton.getIntance().getUserData().mcoin + obj.getInt("mcoin");
								Singleton.getIntance().getUserData().mcoin = addCoin;
							} catch (Exception e) {
								e.printStackTrace();
							}
							button.setColor(Color.GRAY);
							button.setDisabled(true);
						}
					});
				}

			}
		});
		return button;
	}

	private MissionProcess initProgress(int current, int total) {
		return new MissionProcess(current, total);

	}

}
