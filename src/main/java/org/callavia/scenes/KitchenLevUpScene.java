/*
 * Runs a kitchen upgrade screen with two coin-paid upgrades: buying another cooking pot and
 * researching a new recipe. loadData builds both rows through the inherited esta_operation_f44
 * helper and enables each button only when the level and coin checks pass. Both buttons share one
 * click listener, which tells them apart by the button name. A confirmed upgrade goes to
 * synthesize_update with serial number 104 or 105, and update_success applies the result to the
 * cached coins, levels and labels. The flags callback_processing, listener_processing and
 * dialog_processing block a second request while one is pending.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.LoadPubAssets;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.GuideWindow;
import com.evdevel.gdx.core.dialogs.NewMenuWindow;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.INFGuideScene;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.List;

import org.callavia.actor.FrameLabel;
import org.callavia.scenes.userdata.UserCaiPu;

public class KitchenLevUpScene extends BaseLevUpScene implements INFGuideScene {

	private TextButton menu_LU_b, pot_LU_b;
	private Label menu_cLev_l, menu_cLUCost_l, pot_cLev_l, pot_cLUCost_l;
	private FrameLabel menu_desc_fl, pot_desc_fl;
	/**
	 * cMcoin is a snapshot of the user's coins. Later checks use it, and each successful purchase
	 * lowers it locally instead of reading it again.
	 */
	private int menu_cLev, pot_cLev, menu_cLU_cost, pot_cLU_cost, cooking_cLev, cMcoin;
	/**
	 * Holds the result of the recipe query after trimming: at most one recipe the user has not
	 * learned yet. It stays null until the first query returns.
	 */
	private JSONArray unlocking_menus;

	private TitleBar titleBar;

	@Override
	public void create() {
		super.create();
		cMcoin = Singleton.getIntance().getUserData().getMcoin();
		// The cooking level comes from the chuyi value through Tools.getLv. It limits how far
		// recipe research can go.
		cooking_cLev = Tools.getLv(Singleton.getIntance().getUserData().getChuyi());
	}

	// ============= 厨房升级数据声明 ============== //
	private String POT_LU_DESC = "更多烹饪锅可以学习更多的烹饪方式。", MENU_LU_DESC = "菜谱研发可以学习到更多的菜谱。";
	/**
	 * A guide schedule at or above 200 counts as a finished guide, and then no guide window is
	 * created.
	 */
	private int GUIDE_OVER_NUM = 200;
	private boolean GUIDE_OVER_MARK = false;
	private GuideWindow guide_w;
	private Actor[] intercept_actors;
	private Actor unique_touchable_actor, exit_actor = null;
	/**
	 * The guide window is created only while the schedule is at most 131.
	 */
	private int guide_schedule, guide_schedule_a[] = { 131 };

	/**
	 * 加载数据
	 */
	@Override
	public void loadData() {
		super.loadData();
		// ==================烹饪锅升级操作 UI===================== //
		pot_cLev = Singleton.getIntance().getUserData().getGuo();
		pot_cLU_cost = Singleton.getIntance().getLevUpCostList().get_potLUCost_by_cLev(pot_cLev);
		Table table = esta_operation_f44("72", "烹锅数量", pot_cLev, POT_LU_DESC, "购买烹锅", "default", pot_cLU_cost);
		// esta_operation_f44 leaves the widgets of the row it built in the $ fields. They are
		// copied here, before the recipe row's call reuses the same fields.
		pot_cLev_l = $clev_l;
		pot_desc_fl = $desc_fl;
		pot_LU_b = $LU_b;
		pot_cLUCost_l = $cLUCost_l;

		String desc;

		// A disabled pot button never gets the listener. Only the affordable, below-maximum case
		// names it "0" and makes it clickable.
		if (pot_cLev < Singleton.getIntance().getLevUpCostList().POT_MAXLEV) {
			if (cMcoin < pot_cLU_cost) {
				desc = LACKCOINS;
				pot_LU_b.setDisabled(true);
			} else {
				desc = POT_LU_DESC;
				pot_LU_b.setName("0");
				pot_LU_b.addListener(listener);
			}
		} else {
			desc = ISMAXLEV;
			pot_LU_b.setDisabled(true);
		}
		pot_desc_fl.getLabel().setText(desc);

		bgTable.add(table).pad(25, -5, 0, 0).row();
		// ==================研发菜谱升级操作 UI===================== //

		menu_cLev = Singleton.getIntance().getLevUpCostList().calc_menu_coverLev();
		menu_cLU_cost = Singleton.getIntance().getLevUpCostList().get_menuLUCost_by_cLev(menu_cLev);
		table = esta_operation_f44("73", "研发菜谱", menu_cLev - 1, MENU_LU_DESC, "研发菜谱", "default", menu_cLU_cost);
		menu_cLev_l = $clev_l;
		menu_desc_fl = $desc_fl;
		menu_LU_b = $LU_b;
		menu_cLUCost_l = $cLUCost_l;

		// The cooking-level check comes before the coin check. With cooking level 4 and menu_cLev
		// 5, the button is disabled with NOTENOUGHLEV even if the user has enough coins.
		if (cooking_cLev < menu_cLev) {
			desc = NOTENOUGHLEV;
			menu_LU_b.setDisabled(true);

		} else if (menu_cLev < Singleton.getIntance().getLevUpCostList().MENU_MAXLEV) {
			if (cMcoin < menu_cLU_cost) {
				desc = LACKCOINS;
				menu_LU_b.setDisabled(true);
			} else {
				desc = MENU_LU_DESC;
				menu_LU_b.setName("1");
				// The listener is not attached here. get_unlocking_menus attaches it once its
				// query returns, so the button stays inert until the candidate recipe is known.
				get_unlocking_menus();
			}
		} else {
			desc = ISMAXLEV;
			menu_LU_b.setDisabled(true);
		}

		menu_desc_fl.getLabel().setText(desc);

		bgTable.add(table).pad(25, -5, 0, 0);

		GUIDE_OVER_MARK = Singleton.getIntance().getGuide_schedule() >= GUIDE_OVER_NUM;

		if (!GUIDE_OVER_MARK) {
			guide_schedule = Singleton.getIntance().getGuide_schedule();
			if (guide_schedule <= guide_schedule_a[0]) {
				// The guide targets the pot button, and the recipe button is passed among the
				// intercepted actors.
				intercept_actors = new Actor[] { null, menu_LU_b };
				guide_w = new GuideWindow("boy", ResFactory.getRes().getSkin(), "", this, null, exit, pot_LU_b,
						intercept_actors);
			}
		}

	}


	/**
	 * Queries local caipu rows whose need_chuyi is at most the user's chuyi and whose get_way
	 * equals RD_GET_WAY. The callback trims the rows against the user's recipe list.
	 */
	private void get_unlocking_menus() { // 获取即将学习的新食谱数据

		System.out.println("select * from caipu where need_chuyi <= " + Singleton.getIntance().getUserData().getChuyi()
				+ " and get_way= '" + Singleton.getIntance().getLevUpCostList().RD_GET_WAY + "'");
		Director.getIntance().local("select * from caipu where need_chuyi <= "
				+ Singleton.getIntance().getUserData().getChuyi() + " and get_way= '"
				+ Singleton.getIntance().getLevUpCostList().RD_GET_WAY + "'",
				new NetDataCallbackAdapter<JSONArray>() {
					@Override
					public void callbackSuccess(JSONArray data) {
						unlocking_menus = data;
						List<UserCaiPu> userCaipulist = Singleton.getIntance().getUserCaipulist();
						boolean is_hasnt = false;
						try {
							// 依次移除开头已学会的菜谱，找到未学会的后只保留它一个
							while (unlocking_menus.size() > (is_hasnt ? 1 : 0)) {

								if (is_hasnt) {
									unlocking_menus.remove(1);
									continue;
								}
								is_hasnt = true;
								for (UserCaiPu userCaiPu : userCaipulist) {
									if (unlocking_menus.size() > 0
											&& (unlocking_menus.getJSONObject(0).getString("id")
													.equals(userCaiPu.getCaipu_id().trim()))) {
										unlocking_menus.remove(0);
										is_hasnt = false;
										break;
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The listener is attached even when the list is empty. In that case
						// menu_levUp shows a toast instead of the dialog.
						menu_LU_b.addListener(listener);
					}
				});
	}

	private SingleClickListener listener = new SingleClickListener(true) {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			Button source_actor = (Button) event.getListenerActor();
			// The name "0" marks the pot button and "1" marks the recipe button. Coins are checked
			// again on click because cMcoin can fall after a purchase.
			int source_actor_name = Integer.parseInt(source_actor.getName());
			switch (source_actor_name) {
			case 0:
				if (cMcoin < pot_cLU_cost) {
					Director.getIntance().showToast("金币不足!");
				} else {
					pot_levUp();
				}
				break;
			case 1:
				if (cMcoin < menu_cLU_cost) {
					Director.getIntance().showToast("金币不足!");
				}

				else {
					menu_levUp();
				}
				break;
			default:
				break;
			}

		}

	};


	/**
	 * 烹饪锅升级
	 * 
	 */
	protected void pot_levUp() {
		// The confirm dialog's left button sets both processing flags before sending. The result
		// arrives in this scene's update_success or update_fail, which release
		// callback_processing.
		if (!dialog_processing) {

			warningDialog.setLeftClickListener(new SingleClickListener() {

				@Override
				public void onClick(InputEvent event, float x, float y) {
					if (!callback_processing && !listener_processing) {
						listener_processing = true;
						JSONObject data = new JSONObject();
						JSONObject user = new JSONObject();
						try {
							user.put("guo=da", 1);
							// The cost is sent negated. For example, a cost of 500 goes out as
							// -500 next to a pot change of 1.
							user.put("mcoin=da", -pot_cLU_cost);
							data.put("user", user);
							// update_success dispatches on the serial_number found in the
							// response's data object. It handles 104 as the pot purchase.
							data.put("serial_number", 104);
							callback_processing = true;
							Singleton.getIntance().synthesize_update(data, KitchenLevUpScene.this);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			warningDialog.show(Director.getIntance().gameStage);
			warningDialog.setZIndex(100);

		}
	}

	public final char QUOTE = '\'';
	public final String COMMA_SPACE = ", ";

	/**
	 * 菜谱研发
	 */
	protected void menu_levUp() {
		if (!dialog_processing) {
			// An empty candidate list means every recipe reachable at the current cooking level is
			// already learned, so no dialog opens.
			if (unlocking_menus != null && unlocking_menus.size() <= 0) {
				Director.getIntance().showToast("您暂时无法学习新配方,请厨艺等级提升后再试!");
				return;
			}
			warningDialog.setLeftClickListener(new SingleClickListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onClick(InputEvent event, float x, float y) {
					if (!callback_processing && !listener_processing) {
						listener_processing = true;
						JSONObject data = new JSONObject();
						JSONArray my_menu = new JSONArray();

						JSONObject user = new JSONObject();
						StringBuffer menu_id_sb = new StringBuffer();

						try {
							for (Object obj : unlocking_menus) {
								// Each id is followed by ", ", so a single candidate B gives "B,
								// ". The menu array holds the user id followed by this string.
								menu_id_sb.append(((JSONObject) obj).getString("id")).append(COMMA_SPACE);
							}
							my_menu.add(Singleton.getIntance().getUserData().getId());
							my_menu.add(menu_id_sb.toString());

							data.put("menu", my_menu);

							user.put("mcoin=da", -menu_cLU_cost);
							data.put("user", user);

							data.put("serial_number", 105);

							callback_processing = true;
							Singleton.getIntance().synthesize_update(data, KitchenLevUpScene.this);
							// The level-up sound plays as soon as the request is sent, before any
							// result arrives.
							ResFactory.getRes().playSound(LoadPubAssets.sound_upLevel);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
			});
			warningDialog.show(Director.getIntance().gameStage);
			warningDialog.setZIndex(100);

		}
	}

	@Override
	public void update_success(JSONObject object) {
		System.out.println("//== update_success ==");

		try {
			JSONObject jsonObject = object.getJSONObject("data");
			int serial_number = jsonObject.getInt("serial_number");
			switch (serial_number) {
			case 104:
				// The local coin count and pot level are updated from the values used in the
				// request, not from values in the response.
				cMcoin -= pot_cLU_cost;
				Singleton.getIntance().getUserData().update("mcoin", cMcoin);
				Singleton.getIntance().getUserData().update("guo", ++pot_cLev);

				Director.getIntance().showToast(object.getJSONObject("data").getString("info"));
				pot_cLev_l.setText("X" + pot_cLev);
				
				// ====== 如果烹饪锅未到达最高等级，则进行接下来的数据处理，否则直接给出最高等级提示 ====== //
												
				if(pot_cLev < Singleton.getIntance().getLevUpCostList().POT_MAXLEV){
					pot_cLU_cost = Singleton.getIntance().getLevUpCostList().get_potLUCost_by_cLev(pot_cLev);
					pot_cLUCost_l.setText(String.valueOf(pot_cLU_cost));
					if (cMcoin < pot_cLU_cost) {
						pot_desc_fl.getLabel().setText(LACKCOINS);
						pot_LU_b.setDisabled(true);
						pot_LU_b.removeListener(listener);
					}
				}else{
					pot_desc_fl.getLabel().setText(ISMAXLEV);
					pot_LU_b.setDisabled(true);
					pot_LU_b.removeListener(listener);
					pot_cLUCost_l.setText(ISMAXLEV_COST);
				}
					
				
				// ================= 新手引导 ================= //
				
				if (!GUIDE_OVER_MARK) {
					// A successful pot purchase moves the guide to its next step while the guide
					// is still running.
					if (guide_w != null)
						guide_w.next_step();
				}

				break;

			case 105:
				cMcoin -= menu_cLU_cost;
				Singleton.getIntance().getUserData().update("mcoin", cMcoin);
				// 添加新菜谱
				jsonObject = object.getJSONObject("data");
				// Each returned recipe starts with proficiency 70. It is added to both the recipe
				// map and the list, so the next trimming query treats it as learned.
				JSONArray unlocked_menus = jsonObject.getJSONArray("menu");
				int n = unlocked_menus.size();
				JSONObject obj;
				UserCaiPu unlockedMenu;

				for (int i = 0; i < n; i++) {
					obj = unlocked_menus.getJSONObject(i);
					unlockedMenu = Tools.getObjectByMap(obj, UserCaiPu.class);
					unlockedMenu.setProficient(70.0f);
					
					Singleton.getIntance().getMycaiPuMap().put(unlockedMenu.getId(), unlockedMenu);
					Singleton.getIntance().getUserCaipulist().add(unlockedMenu);
				}
				
				
				// =====  展示新学到的菜谱欢迎窗口 ===== //
				
				Image title = new Image(ResFactory.getRes().getDrawable("162", TextureRegion.class));
				JSONObject content_jo = new JSONObject();
				// The picture comes from the response's first caipu_id, but the name comes from
				// the first row of unlocking_menus.
				content_jo.put(NewMenuWindow.MENU_PIC_NAME_K, unlocked_menus.getJSONObject(0).getString("caipu_id"));
				content_jo.put(NewMenuWindow.MENU_NAME_K, unlocking_menus.getJSONObject(0).getString("name"));

				NewMenuWindow newMenuWindow = new NewMenuWindow(title, ResFactory.getRes().getSkin(), "",
						NewMenuWindow.CONTENT_TYPE.newmenudialog, 0.4f, content_jo);

				newMenuWindow.draw_content();
				newMenuWindow.show(Director.getIntance().gameStage);
				newMenuWindow.setZIndex(100);

				// The level is recomputed after the new recipes are stored, so it reflects the
				// recipe just learned.
				menu_cLev = Singleton.getIntance().getLevUpCostList().calc_menu_coverLev();
				
				menu_cLev_l.setText("X" + (menu_cLev - 1));
				// The listener is always removed here. get_unlocking_menus adds it back only when
				// the next research is affordable, which keeps the button from being registered
				// twice.
				menu_LU_b.removeListener(listener);

				if (cooking_cLev < menu_cLev) {
					menu_LU_b.setDisabled(true);
					menu_desc_fl.getLabel().setText(NOTENOUGHLEV);
				} else {
			
					
					if (menu_cLev < Singleton.getIntance().getLevUpCostList().MENU_MAXLEV) {

						menu_cLU_cost = Singleton.getIntance().getLevUpCostList().get_menuLUCost_by_cLev(menu_cLev);
						menu_cLUCost_l.setText(String.valueOf(menu_cLU_cost));
						if (cMcoin < menu_cLU_cost) {
							menu_desc_fl.getLabel().setText(LACKCOINS);
							menu_LU_b.setDisabled(true);
						} else {
							get_unlocking_menus();
						}
					} else {
						menu_LU_b.setDisabled(true);
						menu_desc_fl.getLabel().setText(ISMAXLEV);
					}
					break;
				}
				break;

			case 107:
				Director.getIntance().changeScene(TransitionType.SLIDEINR,
						new HomeScene(), 3, Director.LoadType.UNLOAD_LOAD);
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// This runs for every serial number and after a JSON error. dialog_processing then equals
		// listener_processing, because callback_processing has just been cleared.
		callback_processing = false;
		dialog_processing = listener_processing || callback_processing;
	}

	@Override
	public void update_fail(JSONObject object) {
		// A failed update releases the pending request the same way a success does. It leaves
		// levels, coins and labels unchanged.
		callback_processing = false;
		dialog_processing = listener_processing || callback_processing;
	}

	@Override
	public Object setTitle() {
		return ResFactory.getRes().getDrawable("68", Drawable.class);
	}

}
