/*
 * Shows two upgrade rows, brewing tools and wine research, and submits each upgrade through
 * Singleton.synthesize_update. create reads coins, cook level and both current levels, builds the
 * two rows and refreshes them. The update_*_row methods set each button's text and decide whether
 * it listens. A click checks coins again, builds the request, and confirm_levUp sends it from the
 * warning dialog's left button; the reply reaches update_success or update_fail, which adjust
 * local coins and levels, refresh both rows and clear the in-flight flag.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.LoadPubAssets;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.NewMenuWindow;
import com.evdevel.gdx.core.interfaces.IUpdate;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import org.callavia.actor.FrameLabel;
import org.callavia.scenes.localdata.CaiPu;
import org.callavia.scenes.localdata.LevUpCostList;
import org.callavia.scenes.userdata.UserCaiPu;

/**
 * 后院升级: 酿造工具数量 (UserData.jiu) 和酒水研发, 都以 serial_number 106 提交
 */
public class CellarLevUpScene extends BaseLevUpScene implements IUpdate {

	private TextButton wine_LU_b, instr_LU_b;
	private Label wine_cLev_l, wine_cLUCost_l, instr_cLev_l, instr_cLUCost_l;
	private FrameLabel wine_desc_fl, instr_desc_fl;
	/**
	 * cMcoin is the local coin balance that both rows spend against; the level and cost fields
	 * hold the current levels and next-upgrade prices, recomputed after each success.
	 */
	private int wine_cLev, instr_cLev, wine_cLU_cost, instr_cLU_cost, cooking_cLev, cMcoin;
	// 即将研发的酒水, 没有可研发的时为null
	private CaiPu unlocking_wine;

	private String INSTR_LU_DESC = "更多酿造工具可以制作更多种类的酒水。", WINE_LU_DESC = "酒水研发可以学习到更多的酒水。";

	/**
	 * Shared by both buttons: the button's name, 0 for tools and 1 for wine, picks the action, and
	 * coins are checked again at click time.
	 */
	private SingleClickListener listener = new SingleClickListener(true) {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			Button source_actor = (Button) event.getListenerActor();
			switch (Integer.parseInt(source_actor.getName())) {
			case 0:
				if (cMcoin < instr_cLU_cost) {
					Director.getIntance().showToast("金币不足!");
				} else {
					instr_levUp();
				}
				break;
			case 1:
				if (cMcoin < wine_cLU_cost) {
					Director.getIntance().showToast("金币不足!");
				} else {
					wine_levUp();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void create() {
		super.create();
		LevUpCostList levUpCostList = Singleton.getIntance().getLevUpCostList();
		cMcoin = Singleton.getIntance().getUserData().getMcoin();
		// Cook level derived by Tools.getLv from the raw chuyi value; update_wine_row compares it
		// with wine_cLev.
		cooking_cLev = Tools.getLv(Singleton.getIntance().getUserData().getChuyi());

		// ================== 酿造工具升级 ================== //
		instr_cLev = Singleton.getIntance().getUserData().getJiu();
		instr_cLU_cost = levUpCostList.get_instrLUCost_by_cLev(instr_cLev);
		// esta_operation_f44 leaves the new row's widgets in the $ fields, and the wine row's call
		// reuses those fields, so they are copied out straight away.
		Table table = esta_operation_f44("74", "酿造工具", instr_cLev, INSTR_LU_DESC, "购买工具", "default", instr_cLU_cost);
		instr_cLev_l = $clev_l;
		instr_desc_fl = $desc_fl;
		instr_LU_b = $LU_b;
		instr_cLUCost_l = $cLUCost_l;
		instr_LU_b.setName("0");
		update_instr_row();
		bgTable.add(table).pad(25, -5, 0, 0).row();

		// ================== 酒水研发 ================== //
		wine_cLev = levUpCostList.calc_wine_coverLev();
		wine_cLU_cost = levUpCostList.get_wineLUCost_by_cLev(wine_cLev);
		// The wine row shows wine_cLev minus one, as update_wine_row does too: if
		// calc_wine_coverLev gives 3, the row shows X2.
		table = esta_operation_f44("75", "研发酒水", wine_cLev - 1, WINE_LU_DESC, "研发酒水", "default", wine_cLU_cost);
		wine_cLev_l = $clev_l;
		wine_desc_fl = $desc_fl;
		wine_LU_b = $LU_b;
		wine_cLUCost_l = $cLUCost_l;
		wine_LU_b.setName("1");
		update_wine_row();
		bgTable.add(table).pad(25, -5, 0, 0);
	}

	/**
	 * 按当前工具数量和金币刷新工具一行的说明和按钮
	 */
	private void update_instr_row() {
		// Removed first so that repeated refreshes never stack a second copy; it is added back
		// only in the enabled branch.
		instr_LU_b.removeListener(listener);
		instr_cLev_l.setText("X" + instr_cLev);
		// The max-level check comes before the coin check, so a maxed row shows the max text even
		// when coins are short.
		if (instr_cLev >= Singleton.getIntance().getLevUpCostList().INSTR_MAXLEV) {
			instr_desc_fl.getLabel().setText(ISMAXLEV);
			instr_cLUCost_l.setText(ISMAXLEV_COST);
			instr_LU_b.setDisabled(true);
		} else if (cMcoin < instr_cLU_cost) {
			instr_desc_fl.getLabel().setText(LACKCOINS);
			instr_LU_b.setDisabled(true);
		} else {
			instr_desc_fl.getLabel().setText(INSTR_LU_DESC);
			instr_LU_b.addListener(listener);
		}
	}

	/**
	 * 按当前研发等级、厨艺等级和金币刷新酒水一行的说明和按钮
	 */
	private void update_wine_row() {
		wine_LU_b.removeListener(listener);
		wine_cLev_l.setText("X" + (wine_cLev - 1));
		unlocking_wine = get_unlocking_wine();
		// Checks run in this order: cook level, then max level, then coins. For example, cook
		// level 2 against wine_cLev 3 shows NOTENOUGHLEV whatever the coins.
		if (cooking_cLev < wine_cLev) {
			wine_desc_fl.getLabel().setText(NOTENOUGHLEV);
			wine_LU_b.setDisabled(true);
		} else if (wine_cLev >= Singleton.getIntance().getLevUpCostList().WINE_MAXLEV) {
			wine_desc_fl.getLabel().setText(ISMAXLEV);
			wine_cLUCost_l.setText(ISMAXLEV_COST);
			wine_LU_b.setDisabled(true);
		} else if (cMcoin < wine_cLU_cost) {
			wine_desc_fl.getLabel().setText(LACKCOINS);
			wine_LU_b.setDisabled(true);
		} else {
			wine_desc_fl.getLabel().setText(WINE_LU_DESC);
			wine_LU_b.addListener(listener);
		}
	}

	/**
	 * 后院研发的酒水中, 厨艺足够且尚未学会的第一个
	 */
	private CaiPu get_unlocking_wine() {
		int chuyi = Singleton.getIntance().getUserData().getChuyi();
		String rc_get_way = Singleton.getIntance().getLevUpCostList().RC_GET_WAY;
		for (CaiPu caiPu : Singleton.getIntance().getCaipuList()) {
			// get_way and the owned caipu_id are both trimmed before comparing; the test uses raw
			// chuyi rather than the derived level, and caipu list order decides which match is
			// returned.
			if (rc_get_way.equals(caiPu.getGet_way().trim()) && caiPu.getNeed_chuyi() <= chuyi) {
				boolean is_has = false;
				for (UserCaiPu userCaiPu : Singleton.getIntance().getUserCaipulist()) {
					if (caiPu.getId().equals(userCaiPu.getCaipu_id().trim())) {
						is_has = true;
						break;
					}
				}
				if (!is_has) {
					return caiPu;
				}
			}
		}
		return null;
	}

	/**
	 * 酿造工具升级
	 */
	protected void instr_levUp() {
		JSONObject data = new JSONObject();
		JSONObject user = new JSONObject();
		try {
			// The request carries a tool change of one and a coin change equal to the negative
			// cost; update_success applies the same two changes locally.
			user.put("jiu=da", 1);
			user.put("mcoin=da", -instr_cLU_cost);
			data.put("user", user);
			data.put("serial_number", 106);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		confirm_levUp(data);
	}

	/**
	 * 酒水研发
	 */
	@SuppressWarnings("unchecked")
	protected void wine_levUp() {
		if (unlocking_wine == null) {
			Director.getIntance().showToast("您暂时无法学习新配方,请厨艺等级提升后再试!");
			return;
		}
		JSONObject data = new JSONObject();
		JSONArray my_menu = new JSONArray();
		JSONObject user = new JSONObject();
		try {
			my_menu.add(Singleton.getIntance().getUserData().getId());
			my_menu.add(unlocking_wine.getId() + ", ");
			data.put("menu", my_menu);
			user.put("mcoin=da", -wine_cLU_cost);
			data.put("user", user);
			data.put("serial_number", 106);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		confirm_levUp(data);
	}

	/**
	 * 确认后提交升级
	 */
	private void confirm_levUp(final JSONObject data) {
		// The dialog is shown only while dialog_processing is false; update_success and
		// update_fail recompute it from the two other flags.
		if (!dialog_processing) {
			warningDialog.setLeftClickListener(new SingleClickListener() {

				@Override
				public void onClick(InputEvent event, float x, float y) {
					// The two flags block a second submit from repeated clicks until the reply
					// arrives, and the reply clears callback_processing.
					if (!callback_processing && !listener_processing) {
						listener_processing = true;
						callback_processing = true;
						// The reply comes back to this scene's update_success or update_fail,
						// because the scene is the IUpdate passed here.
						Singleton.getIntance().synthesize_update(data, CellarLevUpScene.this);
						ResFactory.getRes().playSound(LoadPubAssets.sound_upLevel);
					}
				}
			});
			warningDialog.show(Director.getIntance().gameStage);
			warningDialog.setZIndex(100);
		}
	}

	@Override
	public void update_success(JSONObject object) {
		try {
			JSONObject jsonObject = object.getJSONObject("data");
			// Replies with any other serial_number are ignored, but the flag below is still
			// cleared.
			if (jsonObject.getInt("serial_number") == 106) {
				LevUpCostList levUpCostList = Singleton.getIntance().getLevUpCostList();
				// Only the wine request sends a menu array, so its presence in the reply tells the
				// two kinds apart.
				if (jsonObject.has("menu")) {
					// Coins drop by the price the request was built with, before that price is
					// recomputed below.
					cMcoin -= wine_cLU_cost;
					Singleton.getIntance().getUserData().update("mcoin", cMcoin);
					JSONArray unlocked_menus = jsonObject.getJSONArray("menu");
					for (int i = 0; i < unlocked_menus.size(); i++) {
						// Each unlocked recipe goes into both the id map and the owned list;
						// get_unlocking_wine scans that list, so this wine is not offered again.
						UserCaiPu unlockedMenu = Tools.getObjectByMap(unlocked_menus.getJSONObject(i), UserCaiPu.class);
						unlockedMenu.setProficient(70.0f);
						Singleton.getIntance().getMycaiPuMap().put(unlockedMenu.getId(), unlockedMenu);
						Singleton.getIntance().getUserCaipulist().add(unlockedMenu);
					}
					JSONObject content_jo = new JSONObject();
					// unlocking_wine still holds the wine just learned here; update_wine_row below
					// replaces it.
					content_jo.put(NewMenuWindow.MENU_PIC_NAME_K, unlocking_wine.getId());
					content_jo.put(NewMenuWindow.MENU_NAME_K, unlocking_wine.getName());
					NewMenuWindow newMenuWindow = new NewMenuWindow(new Image(ResFactory.getRes().getDrawable("162",
							TextureRegion.class)), ResFactory.getRes().getSkin(), "", NewMenuWindow.CONTENT_TYPE.newmenudialog, 0.4f,
							content_jo);
					newMenuWindow.draw_content();
					newMenuWindow.show(Director.getIntance().gameStage);
					newMenuWindow.setZIndex(100);
					wine_cLev = levUpCostList.calc_wine_coverLev();
					wine_cLU_cost = levUpCostList.get_wineLUCost_by_cLev(wine_cLev);
					// A cost of zero or less is shown with the max-level text.
					wine_cLUCost_l.setText(wine_cLU_cost > 0 ? String.valueOf(wine_cLU_cost) : ISMAXLEV_COST);
				} else {
					cMcoin -= instr_cLU_cost;
					Singleton.getIntance().getUserData().update("mcoin", cMcoin);
					// Pre-increment, so the stored jiu and the next price both use the new count.
					// For example, 500 coins, a cost of 300 and 2 tools leave 200 coins, 3 tools
					// and the level-3 price.
					Singleton.getIntance().getUserData().update("jiu", ++instr_cLev);
					Director.getIntance().showToast(jsonObject.getString("info"));
					instr_cLU_cost = levUpCostList.get_instrLUCost_by_cLev(instr_cLev);
					instr_cLUCost_l.setText(String.valueOf(instr_cLU_cost));
				}
				// Both rows refresh after either upgrade because both depend on the shared coin
				// balance.
				update_instr_row();
				update_wine_row();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Outside the try, so a malformed reply still clears the in-flight flag.
		callback_processing = false;
		dialog_processing = listener_processing || callback_processing;
	}

	@Override
	public void update_fail(JSONObject object) {
		// A failed reply changes no coins or levels, only the flags.
		callback_processing = false;
		dialog_processing = listener_processing || callback_processing;
	}

	@Override
	public Object setTitle() {
		return ResFactory.getRes().getDrawable("69", Drawable.class);
	}
}
