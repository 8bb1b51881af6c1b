/*
 * Handles the server's reply to a one-click purchase. On success it rebuilds the user's bag list
 * and goods-id map from the returned array, subtracts the purchase price from the local coin
 * balance and redraws the selected recipe's ingredient row. On failure it shows a retry toast. It
 * reads the price from the scene, reached through the ConfirmBuyListener that created it, so that
 * price must not change between the post and this reply.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;

import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.datas.UserData;
import com.evdevel.gdx.core.editor.bone.Toast;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.callavia.scenes.data.UserBag;

/**
 * 一键购买回调
 */
 class BuyCallback extends NetDataCallbackAdapter<JSONArray>{
	final ConfirmBuyListener confirmListener;
	BuyCallback(ConfirmBuyListener confirmListener) {
		this.confirmListener = confirmListener;
	}
	@Override
	public void callbackSuccess(JSONArray t) {
		super.callbackSuccess(t);
		JSONArray bagArray = t;
		// Both collections are replaced wholesale, so the reply is treated as the complete bag. An
		// element that fails to parse is printed and left out of both.
		HashMap<String, UserBag> bagMap = new HashMap<String, UserBag>();
		List<UserBag> listBag = new ArrayList<UserBag>();
		for (int i = 0; i < bagArray.size(); i++) {
			try {
				UserBag ubag = Tools
						.getObjectByMap(
								bagArray.getJSONObject(i),
								UserBag.class);
				bagMap.put(ubag.getGoods_id(), ubag);
				listBag.add(ubag);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Singleton.getIntance().setListBag(listBag);
		Singleton.getIntance().setUserbagMap(bagMap);
		// 更新铜钱
		UserData userData = Singleton.getIntance().getUserData();
		userData.update("mcoin", userData.getMcoin() - confirmListener.clickListener.scene.a_key_to_buy_price);
		// Redrawing refills nonCailiaoList from the new bag map, so bought materials stop counting
		// as missing.
		confirmListener.clickListener.scene.updateCaiPuInfo();
	}
	
	@Override
	public void callbackFail() {
		super.callbackFail();
		Toast.makeText(Director.getIntance().scriptStage, "购买失败，请重试!").show();
	}
}
