/*
 * Handles the confirm button of the one-click purchase dialog. If the user's coins cover the price
 * that HouYuanClickListener computed, it posts the price and the material ids to the server with a
 * BuyCallback. Otherwise it shows a not-enough-coins toast.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.editor.bone.Toast;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.utils.Singleton;

/**
 * 购买确认事件
 */
 class ConfirmBuyListener extends SingleClickListener {
	final HouYuanClickListener clickListener;
	ConfirmBuyListener(HouYuanClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		// 一键购买逻辑
		int mcoin = Singleton.getIntance().getUserData().getMcoin();
		// Equal coins are enough, so 14 coins pay for a 14-coin order.
		if(mcoin>=clickListener.scene.a_key_to_buy_price){
			JSONObject obj = new JSONObject();
			try {
				obj.put("price", clickListener.scene.a_key_to_buy_price);
				obj.put("id", clickListener.scene.a_key_to_buy_cailaio);
				Director.getIntance().post("a_key_to_buy", obj, new BuyCallback(this));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(Director.getIntance().scriptStage, "您的铜钱不足").show();
		}
	}
}
