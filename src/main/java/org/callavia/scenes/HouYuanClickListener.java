/*
 * Dispatches clicks on the four bottom buttons of HouYuanScene by the clicked actor's name, which
 * create sets to 0 through 3. The actions are: open the field scene; price a one-click purchase of
 * missing materials and open a confirm dialog; go to or return from the DaTang scene; or roll a
 * cooking result and post it. It reads the scene's selected box and missing-material list, which
 * updateCaiPuInfo keeps current. It writes the price and ids that ConfirmBuyListener later sends.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.dialogs.WarningDialog;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.utils.Singleton;

import java.util.List;

import org.callavia.scenes.userdata.UserCaiPu;

/**
 * 后院烹饪事件
 */
class HouYuanClickListener extends SingleClickListener {
		final HouYuanScene scene;
		HouYuanClickListener(HouYuanScene scene, boolean block) {
			super(block);
			this.scene = scene;
			
		}

		@Override
		public void onClick(InputEvent event, float x, float y) {
			// A name that is not a number throws here. A number outside 0 to 3 matches no case and
			// does nothing.
			int name = Integer.valueOf(event.getListenerActor().getName());
			switch (name) {
			// 野外
			case 0:
				Director.getIntance().pushScene(new ChapterScene());
				break;
			// 一键购买
			case 1:
				if (scene.curCaiGBoxGroup == null) {
					Director.getIntance().showToast("请选中想要烹饪的菜谱!");
					break;
				}
				scene.a_key_to_buy_cailaio = "";
				scene.a_key_to_buy_price = 0;
				for (String s : scene.nonCailiaoList) {
					int buy_price = Singleton.getIntance().getCailiaoMap()
							.get(s).getBuy_price();
					// Materials without a positive price are skipped, so when none of the missing
					// ones can be bought the id string stays empty.
					if (buy_price > 0) {
						// The compound assignment truncates the running total to an int at each
						// step. Two materials priced 5 give (int)(0+7.5)=7, then (int)(7+7.5)=14.
						scene.a_key_to_buy_price += buy_price * 1.5f; // 贵50%
						scene.a_key_to_buy_cailaio += s + ",";
					}
				}
				if (scene.a_key_to_buy_cailaio.equals("")) {
					Director.getIntance().showToast("您的材料已经足够了!");
					break;
				}
				scene.dialog = new WarningDialog("您确定花费"
						+ scene.a_key_to_buy_price + "铜钱一键购买\n(一键购买会多付50%的费用)",
						"确定", "取消");
				scene.dialog
						.setLeftClickListener(new ConfirmBuyListener(this));
				scene.dialog.show();
				break;
			// 大唐
			case 2:
				if(scene.isFromDaTang){
					Director.getIntance().popScene();
				}else{
					Director.getIntance().pushScene(new DaTangScene());
				}
				break;
			// 烹饪
			case 3:
				if (scene.nonCailiaoList.size() == 0) {
					if (scene.curCaiGBoxGroup != null) {
						String cailiao = scene.curCaiGBoxGroup.caipu
								.getCailiao();
						String id = scene.curCaiGBoxGroup.caipu.getId();
						JSONObject obj = new JSONObject();
						int chuyiExp = scene.curCaiGBoxGroup.caipu.getExp();
						try {
							obj.put("cailiao", cailiao);
							obj.put("id", id);
							obj.put("exp", chuyiExp);
							userCaipulist = Singleton.getIntance()
									.getUserCaipulist();
							count = 0;
							proficient = 70;
							// count ends as the matching recipe's index, or as the list size if
							// none matches. proficient stays 70 when the recipe is not in the
							// user's list.
							for (UserCaiPu caipu : userCaipulist) {
								if (caipu.getCaipu_id().equals(id)) {
									proficient = caipu.getProficient();
									break;
								}
								count++;
							}
							isSuccess = false;
							// nextInt(100) yields 0 to 99, so proficient 70 succeeds on 70 of 100
							// rolls: a roll of 69 succeeds and a roll of 70 fails.
							int nextInt = scene.random.nextInt(100);
							if (nextInt < proficient) {
								isSuccess = true;
							}

							obj.put("isSuccess", isSuccess);

							Director.getIntance().post("pengren", obj,new CookCallback(this,chuyiExp));

						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						Director.getIntance().showToast("请选中想要烹饪的菜谱");
					}

				} else {
					Director.getIntance().showToast("你的材料不足,无法烹饪!");
				}
				break;
			}
		}

		/**
		 * These are fields rather than locals, so they stay on this listener, which is handed to
		 * CookCallback, after the post returns.
		 */
		int count;
		float proficient;
		boolean isSuccess;
		List<UserCaiPu> userCaipulist;

	}
