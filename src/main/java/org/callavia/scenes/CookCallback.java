/*
 * Applies the server's reply to a cooking request sent from either the kitchen or the back yard.
 * Each constructor sets exactly one of parent and clickListener, and callbackSuccess routes on
 * which is non-null. Both paths replace the Singleton bag from the reply's bag array. If the
 * listener rolled success, they show a toast, replace the recipe list when newCaipu is present,
 * add chuyiExp to chuyi, recompute lev, and raise the recipe's proficiency by one while below 100.
 * Both end by refreshing the originating scene's ingredient row.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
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
 * 烹饪回调: 厨房的由ChuFangClickListener创建, 后院的由HouYuanClickListener创建
 */
class CookCallback extends NetDataCallbackAdapter<JSONObject> {
    final ChuFangClickListener parent;
    final HouYuanClickListener clickListener;

    /**
     * Experience granted on success, captured when the request was sent.
     */
    private final int chuyiExp;

    CookCallback(ChuFangClickListener parent, int chuyiExp) {
        this.parent = parent;
        this.clickListener = null;
        this.chuyiExp=chuyiExp;
    }

    CookCallback(HouYuanClickListener clickListener, int chuyiExp) {
        parent = null;
        this.clickListener = clickListener;
        this.chuyiExp = chuyiExp;
    }

    @Override
    public void callbackSuccess(JSONObject response) {
        // Back-yard requests are handled separately and skip the rest of this method.
        if (clickListener != null) {
            houYuanCallbackSuccess(response);
            return;
        }
        super.callbackSuccess(response);
        try {

            // A missing bag key or a bad entry throws JSONException. It is logged, and everything
            // after it is skipped, including the scene refresh.
            JSONArray bagArray = response.getJSONArray("bag");

            HashMap<String, UserBag> bagMap = new HashMap<String, UserBag>();
            List<UserBag> listBag = new ArrayList<UserBag>();
            for (int i = 0; i < bagArray.size(); i++) {

                UserBag ubag = Tools.<UserBag> getObjectByMap(bagArray
                        .getJSONObject(i), UserBag.class);
                // A repeated goods_id keeps the last entry in the map, while the list keeps every
                // entry.
                bagMap.put(ubag.getGoods_id(), ubag);
                listBag.add(ubag);

            }
            Singleton.getIntance().setListBag(listBag);
            Singleton.getIntance().setUserbagMap(bagMap);
            // isSuccess was rolled by ChuFangClickListener before the request; the reply is not
            // consulted for the outcome.
            if (parent.isSuccess) {
                Director.getIntance().showToast("恭喜烹饪成功~~!");
                //返回信息中存在新菜谱时,用户菜谱信息也要更新
                if (response.has("newCaipu")) {
                    Director.getIntance().showToast(
                            "恭喜你领悟菜谱'"
                                    + Singleton
                                    .getIntance()
                                    .getCaipuMap().get(
                                            response.getString("newCaipu"))
                                    .getName() + "'");
                    List<UserCaiPu> userCaipulist = new ArrayList<UserCaiPu>();//所有菜谱信息容器
                    JSONArray jsonArray = response.getJSONArray("mycaipu");//用户信息中菜谱信息
                    for (int i = 0; i < jsonArray.size(); i++) {
                        UserCaiPu userCaipu = Tools.<UserCaiPu> getObjectByMap(jsonArray
                                .getJSONObject(i), UserCaiPu.class);
                        userCaipulist.add(userCaipu);//将用户的所有菜谱信息加入list集合中
                    }
                    Singleton.getIntance().setUserCaipulist(userCaipulist);//更新用户信息菜谱信息
                }
                //更新当前用户厨艺信息
                Singleton
                        .getIntance()
                        .getUserData()
                        .update(
                                "chuyi",
                                Singleton.getIntance().getUserData().getChuyi()
                                        + chuyiExp);

                // Placed after the chuyi update; lev comes from Tools.getLv applied to the chuyi
                // field as it stands then.
                Singleton
                        .getIntance()
                        .getUserData()
                        .update("lev",
                                Tools.getLv(Singleton.getIntance().getUserData().chuyi));
                //如果熟练度是小于100,就要修改增加1
                if(parent.proficient<100f){
                    parent.userCaipulist.get(parent.count).setProficient(parent.proficient+1);
                }
                // In the kitchen path the daily mission is counted only on success.
                MissionScene.addDailyMission(1);
                // During the tutorial, a successful cook makes bottom button 2 the touchable
                // actor, gives it a GuideClickListener, and advances the guide once now. guide_w
                // must already exist, which create ensures only for progress up to 46.
                if(!parent.chuFangScene.GUIDE_OVER_MARK){
                    parent.chuFangScene.unique_touchable_actor = parent.chuFangScene.bottomGroup.
                            findActor("2");
                    parent.chuFangScene.intercept_actors[2] = null;
                    parent.chuFangScene.intercept_actors[3] =   parent.chuFangScene.caiListGroup;
                    parent.chuFangScene.intercept_actors[4] =   parent.chuFangScene.unique_touchable_actor;
                    parent.chuFangScene.intercept_actors[4].addListener(new GuideClickListener(this,true));
                    parent.chuFangScene.intercept_actors[5] = null;
                    parent.chuFangScene.guide_w.add_intercept_actor(parent.chuFangScene.exit,
                            parent.chuFangScene.unique_touchable_actor,
                            parent.chuFangScene.intercept_actors);
                    parent.chuFangScene.guide_w.add_guide_listener(new ClickListener());
                    parent.chuFangScene.guide_w.next_step();
                }
            } else {
                Director.getIntance().showToast("烹饪失败,请再接再厉！");
            }

            // Runs on both outcomes so the ingredient counts reflect the new bag.
            parent.chuFangScene.updateCaiPuInfo();

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 后院烹饪回调
     */
    private void houYuanCallbackSuccess(JSONObject obj) {
        super.callbackSuccess(obj);
        try {
            JSONArray bagArray = obj.getJSONArray("bag");
            HashMap<String, UserBag> bagMap = new HashMap<String, UserBag>();
            List<UserBag> listBag = new ArrayList<UserBag>();
            for (int i = 0; i < bagArray.size(); i++) {
                UserBag ubag = Tools
                        .getObjectByMap(
                                bagArray.getJSONObject(i),
                                UserBag.class);
                bagMap.put(ubag.getGoods_id(), ubag);
                listBag.add(ubag);
            }
            Singleton.getIntance().setListBag(listBag);
            Singleton.getIntance().setUserbagMap(bagMap);
            // Unlike the kitchen path, the daily mission is counted before the outcome check, so
            // failures count too.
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
                                jsonArray.getJSONObject(i),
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
            // Refreshes through the listener's scene; skipped if a JSONException was thrown
            // earlier.
            clickListener.scene.updateCaiPuInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
