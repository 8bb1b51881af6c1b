/*
 * Handles the server reply to a one-key purchase of missing materials. On success it rebuilds the
 * player's bag from the returned array, stores it in Singleton, takes the price from the local
 * coin count, and refreshes the kitchen's ingredient row. On failure it shows a retry toast. It
 * reaches the scene through BuyAllClickListener and then ChuFangClickListener.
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

class BuyAllCallback extends NetDataCallbackAdapter<JSONArray> {
    final BuyAllClickListener parent;

    BuyAllCallback(BuyAllClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void callbackSuccess(JSONArray t) {
        super.callbackSuccess(t);
        HashMap<String, UserBag> bagMap = new HashMap<String, UserBag>();
        List<UserBag> listBag = new ArrayList<UserBag>();
        // Entries that fail to parse are logged and skipped. A repeated goods_id keeps the last
        // entry in the map, but the list keeps every parsed entry.
        for (int i = 0; i < t.size(); i++) {
            try {
                UserBag ubag = Tools.<UserBag> getObjectByMap(t
                        .getJSONObject(i),
                        UserBag.class);
                bagMap.put(ubag.getGoods_id(), ubag);
                listBag.add(ubag);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        Singleton.getIntance().setListBag(listBag);
        Singleton.getIntance().setUserbagMap(bagMap);
        UserData userData = Singleton.getIntance().getUserData();
        // Uses the price computed at click time, not a balance read from the reply.
        userData.update("mcoin", userData.getMcoin()
                - parent.parent.chuFangScene.a_key_to_buy_price);
        parent.parent.chuFangScene.updateCaiPuInfo();
        MissionScene.addDailyMission(1);
    }

    @Override
    public void callbackFail() {
        super.callbackFail();
        Toast.makeText(Director.getIntance().scriptStage, "购买失败，请重试!").show();
    }

}
