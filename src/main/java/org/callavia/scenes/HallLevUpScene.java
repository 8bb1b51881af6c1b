/*
 * Shows two upgrade rows, seats and decoration, each with a level, a hint, an upgrade button and a
 * coin cost, built from the local user data and the LevUpCostList cost table. Clicking an enabled
 * button checks the coins, then opens warningDialog. Confirming the dialog sends a delta request
 * through synthesize_update with serial number 102 or 103. The matching update_success branch then
 * applies the same change to the cached coins and level, refreshes that row and may lock its
 * button. Shared processing flags block a second confirm while a request is pending.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.interfaces.IUpdate;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.utils.Singleton;

import org.callavia.actor.FrameLabel;

public class HallLevUpScene extends BaseLevUpScene implements IUpdate {
	
	private Label seat_cLev_l;  //座位等级文本
	private FrameLabel seat_desc_fl;  //座位信息提示
	private TextButton seat_LU_b;  //座位升级按钮
	private Label seat_cLUCost_l;  //座位升级 金币消耗 文本
	/**
	 * Shown as the row's hint only when the upgrade is affordable; it is also passed to
	 * esta_operation_f44 for the row itself.
	 */
	private String SEAT_LU_DESC = "升级座位可以同时招待更多的顾客。";

	private Label decorate_cLev_l;
	private FrameLabel decorate_desc_fl;
	private TextButton decorate_LU_b;
	private Label decorate_cLUCost_l;
	private String DECORATE_LU_DESC = "升级装潢可以一次招揽更多的顾客。";
	
	// 本场景中，当前座位等级，装潢等级，当前金币
	private int seat_cLev;
	private int decorate_cLev;
	private int cMcoin;
	// 座位升级金币消耗、装潢升级金币消耗
	private int seat_cLU_cost;
	private int decorate_cLU_cost;
	
	/**
	 * One listener serves both buttons; the button's name picks the row.
	 */
	private SingleClickListener listener = new SingleClickListener(true) {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			Actor sourceActor = event.getListenerActor();
			Button sourceButton = (Button) sourceActor;
			// Only buttons that got this listener in create were named, so the name here is always
			// "0" or "1".
			int sourceActorName = Integer.parseInt(sourceButton.getName());
			switch (sourceActorName) {
			case 0:    //点击 座位 升级按钮
				// Checked again at click time against the cached coins, so a shortfall shows a
				// toast instead of opening the dialog.
				if (cMcoin < seat_cLU_cost) {
					Director.getIntance().showToast("金币不足!");
				} else {
					seat_levUp();
				}
				break;
			case 1:    //点击 装潢 升级按钮
				if (cMcoin < decorate_cLU_cost) {
					Director.getIntance().showToast("金币不足!");
				} else {
					decorate_levUp();
				}
				break;
			}
		}
	};

	@Override
	public void create() {
		super.create();
		
		cMcoin = Singleton.getIntance().getUserData().getMcoin();
		
		// 获得座位等级，及在 LevUpCostList 中座位升级的金币消耗
		seat_cLev = Singleton.getIntance().getUserData().getSeat();
		seat_cLU_cost = Singleton.getIntance().getLevUpCostList().get_seatLUCost_by_cLev(seat_cLev);
		// The inherited $ widget fields are read right after each call, so this row's widgets are
		// captured before the decoration row's call runs.
		Table seat_table = esta_operation_f44("70","座位数量",seat_cLev,SEAT_LU_DESC,"扩充座位","default",seat_cLU_cost);
		this.seat_cLev_l = this.$clev_l;
		this.seat_desc_fl = this.$desc_fl;
		this.seat_LU_b = this.$LU_b;
		this.seat_cLUCost_l = this.$cLUCost_l;
		String desc = null;
		// There are three outcomes: below max and affordable gets a name and the listener; below
		// max and short is disabled with LACKCOINS; at max is disabled with ISMAXLEV. Disabled
		// buttons get no name and no listener.
		if (seat_cLev < Singleton.getIntance().getLevUpCostList().SEAT_MAXLEV) {
			if (cMcoin < seat_cLU_cost) {
				desc = LACKCOINS;
				this.seat_LU_b.setDisabled(true);
			} else {
				desc = SEAT_LU_DESC;
				this.seat_LU_b.setName("0");
				this.seat_LU_b.addListener(listener);
			}
		} else {
			desc = ISMAXLEV;
			this.seat_LU_b.setDisabled(true);
		}
		seat_desc_fl.getLabel().setText(desc);
		
		// row() places the decoration row below the seat row.
		bgTable.add(seat_table).pad(25, -5, 0, 0).row();
		
		decorate_cLev = Singleton.getIntance().getUserData().getDecorate();
		decorate_cLU_cost = Singleton.getIntance().getLevUpCostList().get_decorateLUCost_by_cLev(decorate_cLev);
		Table decorate_table = esta_operation_f44("71","装潢等级",decorate_cLev,DECORATE_LU_DESC,"升级装潢","default",decorate_cLU_cost);
		this.decorate_cLev_l = this.$clev_l;
		this.decorate_desc_fl = this.$desc_fl;
		this.decorate_LU_b = this.$LU_b;
		this.decorate_cLUCost_l = this.$cLUCost_l;
		desc = null;
		if (decorate_cLev < Singleton.getIntance().getLevUpCostList().DECORATE_MAXLEV) {
			if (cMcoin < decorate_cLU_cost) {
				desc = LACKCOINS;
				this.decorate_LU_b.setDisabled(true);
			} else {
				desc = DECORATE_LU_DESC;
				this.decorate_LU_b.setName("1");
				this.decorate_LU_b.addListener(listener);
			}
		} else {
			desc = ISMAXLEV;
			this.decorate_LU_b.setDisabled(true);
		}
		decorate_desc_fl.getLabel().setText(desc);
		
		bgTable.add(decorate_table).pad(25, -5, 0, 0);
	}

	/**
	 * Replaces the dialog's left-click listener on every call so that it carries the seat request.
	 * Nothing happens while dialog_processing is set.
	 */
	protected void seat_levUp() {
		if (!dialog_processing) {
			warningDialog.setLeftClickListener(new SingleClickListener() {
				
				@Override
				public void onClick(InputEvent event, float x, float y) {
					// listener_processing is set first and callback_processing just before
					// sending, so repeated taps on confirm are ignored.
					if (!callback_processing && !listener_processing) {
						listener_processing = true;
						JSONObject root = new JSONObject();
						JSONObject user = new JSONObject();
						try {
							user.put("seat=da", 1);
							// The cost is read when confirm is clicked and negated: a cost of 200
							// sends "mcoin=da": -200.
							user.put("mcoin=da", -seat_cLU_cost);
							root.put("user",user);
							root.put("serial_number",102);
						
							// user.seat + 1        金币 - n
							callback_processing = true;
							Singleton.getIntance().synthesize_update(root, HallLevUpScene.this);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			warningDialog.show(Director.getIntance().gameStage);
			// A z-index of 100 keeps the dialog above the scene's other actors.
			warningDialog.setZIndex(100);
		}
	}

	/**
	 * Same flow as seat_levUp, using the decoration keys and serial number 103.
	 */
	protected void decorate_levUp() {
		if (!dialog_processing) {
			warningDialog.setLeftClickListener(new SingleClickListener() {
				
				@Override
				public void onClick(InputEvent event, float x, float y) {
					if (!callback_processing && !listener_processing) {
						listener_processing = true;
						JSONObject root = new JSONObject();
						JSONObject user = new JSONObject();
						try {
							user.put("decorate=da", 1);
							user.put("mcoin=da", -decorate_cLU_cost);
							root.put("user",user);
							root.put("serial_number",103);
							
							// user.decorate + 1    金币 - n
							callback_processing = true;
							Singleton.getIntance().synthesize_update(root, HallLevUpScene.this);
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
	public Object setTitle() {
		return ResFactory.getRes().getDrawable("67", Drawable.class);
	}

	// 用于 合成更新 后的回调
	@Override
	public void update_success(JSONObject callback) {
		
		// The echoed data.serial_number picks the row. Any other number changes nothing, but the
		// flags below are still reset.
		int serial_number = 0;
		try {
			JSONObject data = callback.getJSONObject("data");
			serial_number = data.getInt("serial_number");
			switch (serial_number) {
			case 102 : {
				// For example, with 500 coins and a cost of 200, cMcoin becomes 300 and the seat
				// level goes up by one.
				cMcoin -= seat_cLU_cost;
				Singleton.getIntance().getUserData().update("mcoin", cMcoin);  // 更新本地用户信息 mcoin
				// The pre-increment stores and later displays the new level, not the old one.
				Singleton.getIntance().getUserData().update("seat", ++seat_cLev);  // 更新本地用户信息 seat
				Director.getIntance().showToast(callback.getJSONObject("data").getString("info"));
				seat_cLev_l.setText("X" + seat_cLev);
				// The cost is looked up for the new level. If the coins left fall short (300
				// against 350, say), the button is disabled and loses its listener.
				if (seat_cLev < Singleton.getIntance().getLevUpCostList().SEAT_MAXLEV) {
					seat_cLU_cost = Singleton.getIntance().getLevUpCostList().get_seatLUCost_by_cLev(seat_cLev);
					seat_cLUCost_l.setText(String.valueOf(seat_cLU_cost));
					if (cMcoin < seat_cLU_cost) {
						seat_desc_fl.getLabel().setText(LACKCOINS);
						this.seat_LU_b.setDisabled(true);
						this.seat_LU_b.removeListener(listener);
					}
				} else {
					seat_desc_fl.getLabel().setText(ISMAXLEV);
					this.seat_LU_b.setDisabled(true);
					this.seat_LU_b.removeListener(listener);
					seat_cLUCost_l.setText(ISMAXLEV_COST);
				}
				break;
			}
			case 103 : {
				cMcoin -= decorate_cLU_cost;
				Singleton.getIntance().getUserData().update("mcoin", cMcoin);  // 更新本地用户信息 mcoin
				Singleton.getIntance().getUserData().update("decorate", ++decorate_cLev);  // 更新本地用户信息 decorate
				Director.getIntance().showToast(callback.getJSONObject("data").getString("info"));
				decorate_cLev_l.setText("X" + decorate_cLev);
				if (decorate_cLev < Singleton.getIntance().getLevUpCostList().DECORATE_MAXLEV) {
					decorate_cLU_cost = Singleton.getIntance().getLevUpCostList().get_decorateLUCost_by_cLev(decorate_cLev);
					decorate_cLUCost_l.setText(String.valueOf(decorate_cLU_cost));
					if (cMcoin < decorate_cLU_cost) {
						decorate_desc_fl.getLabel().setText(LACKCOINS);
						this.decorate_LU_b.setDisabled(true);
						this.decorate_LU_b.removeListener(listener);
					}
				} else {
					decorate_desc_fl.getLabel().setText(ISMAXLEV);
					this.decorate_LU_b.setDisabled(true);
					this.decorate_LU_b.removeListener(listener);
					decorate_cLUCost_l.setText(ISMAXLEV_COST);
				}
				break;
			}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs after every outcome, including a JSON error. Because callback_processing was
		// just cleared, dialog_processing ends up equal to listener_processing.
		callback_processing = false;
		this.dialog_processing = listener_processing || callback_processing? true : false;
	}

	// 用于 合成更新 后的回调
	@Override
	public void update_fail(JSONObject callback) {
		// A failure leaves the coins, the levels and the widgets untouched; only the flags change.
		callback_processing = false;
		this.dialog_processing = listener_processing || callback_processing;
	}

}
