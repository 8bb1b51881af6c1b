package org.callavia.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.callavia.scenes.data.UserBag;
import org.callavia.scenes.userdata.UserCaiPu;

/**
 * 烹饪回调
 */
 class CookCallback extends NetDataCallbackAdapter<JSONObject>{

	final HouYuanClickListener clickListener;
	private final int chuyiExp;
	 CookCallback(HouYuanClickListener o, int i) {
		clickListener = o;
		chuyiExp = i;
	}

	@Override
	public void callbackSuccess(JSONObject obj) {
		super.callbackSuccess(obj);
		try {
			JSONArray bagArray = obj.getJSONArray("bag");
			HashMap<String, UserBag> bagMap = new HashMap<String, UserBag>();
			List<UserBag> listBag = new ArrayList<UserBag>();
			for (int i = 0; i < bagArray.size(); i++) {
				UserBag ubag = Tools
						.getObjectByMap(
								(JSONObject) bagArray.getJSONObject(i),
								UserBag.class);
				bagMap.put(ubag.getGoods_id(), ubag);
				listBag.add(ubag);
			}
			Singleton.getIntance().setListBag(listBag);
			Singleton.getIntance().setUserbagMap(bagMap);
			MissionScene.addDailyMission(1);
			if (clickListener.isSuccess) {
                Director.getIntance().showToast("恭喜烹饪成功~~!");
                // 领悟新菜谱
                if (obj.has("newCaipu")) {
                    Director.getIntance().showToast(
                            "恭喜你领悟菜谱'"
                                    + Singleton.getIntance().getCaipuMap()
                                            .get(obj.getString("newCaipu"))
                                            .getName() + "'");
                    // 更新新菜谱到userCaipulist
                    List<UserCaiPu> userCaipulist = new ArrayList<UserCaiPu>();
                    JSONArray jsonArray = obj.getJSONArray("mycaipu");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        UserCaiPu userCaipu = Tools.getObjectByMap(
                                (JSONObject) jsonArray.getJSONObject(i),
                                UserCaiPu.class);
                        userCaipulist.add(userCaipu);
                    }
                    Singleton.getIntance().setUserCaipulist(userCaipulist);

                }
                // 更新厨艺值
                Singleton.getIntance().getUserData().update(
                        "chuyi",
                        Singleton.getIntance().getUserData().getChuyi()
                                + chuyiExp);
                // 更新等级值
                Singleton.getIntance()
                        .getUserData()
                        .update("lev",
                                Tools.getLv(Singleton.getIntance().getUserData()
                                        .getChuyi()));
                // 更新熟练
                if (clickListener.proficient < 100) {
                    clickListener.userCaipulist.get(clickListener.count).setProficient(clickListener.proficient + 1);
                }
            } else {
                Director.getIntance().showToast("烹饪失败,请再接再厉！");
            }
			clickListener.scene.updateCaiPuInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
