/*
 * Dispatches clicks on the kitchen's four bottom buttons by the integer name of the clicked actor.
 * Button 0 opens the chapter scene, 1 prices the missing materials and opens a purchase dialog, 2
 * leaves for or returns to the hall scene, and 3 rolls a cooking outcome and posts it. The buy and
 * cook paths write shared fields, on the scene and on this listener, that BuyAllClickListener and
 * CookCallback read once the server answers.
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

class ChuFangClickListener extends SingleClickListener {
    final ChuFangScene chuFangScene;

    ChuFangClickListener(ChuFangScene chuFangScene, boolean block) {
        super(block);
        this.chuFangScene = chuFangScene;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // Actor names must parse as integers; Integer.valueOf throws NumberFormatException
        // otherwise.
        int name = Integer.valueOf(event.getListenerActor().getName());
        switch (name) {
        case 0:
            if(!chuFangScene.GUIDE_OVER_MARK && chuFangScene.guide_w != null){
                chuFangScene.guide_w.next_step();
            }
            Director.getIntance().pushScene(new ChapterScene());
            break;
        case 1:
            if(chuFangScene.curCaiGBoxGroup==null){
                Director.getIntance().showToast("请选中想要烹饪的菜谱!");
                return;
            }
            chuFangScene.a_key_to_buy_cailaio = "";
            chuFangScene.a_key_to_buy_price = 0;
            // Only missing materials with a positive buy_price are priced and listed. The compound
            // assignment truncates to int at every step: prices 3 and 5 give (int)(0+4.5)=4, then
            // (int)(4+7.5)=11.
            for (String cailiao : chuFangScene.nonCailiaoList) {
                // Every missing material id must be a key of getCailiaoMap().
                int buy_price = Singleton.getIntance().getCailiaoMap().get(cailiao)
                        .getBuy_price();
                if(buy_price > 0){
                    chuFangScene.a_key_to_buy_price += buy_price*1.5f;
                    chuFangScene.a_key_to_buy_cailaio += cailiao+",";
                }
            }
            // An empty id string means no missing material has a positive price, which includes
            // the case where nothing is missing.
            if(chuFangScene.a_key_to_buy_cailaio.equals("")){
                Director.getIntance().showToast("您的材料已经足够了!");
                return;
            }

            chuFangScene.dialog = new WarningDialog("您确定花费"+chuFangScene.a_key_to_buy_price+"铜钱一键购买\n"+"(一键购买会多付50%的费用)", "确定", "取消");
            chuFangScene.dialog.setLeftClickListener(new BuyAllClickListener(this));
            chuFangScene.dialog.show();
            break;
        case 2:
            if (chuFangScene.isFromDaTang) {
                Director.getIntance().popScene();
            } else {
                Director.getIntance().pushScene(new DaTangScene());
            }
            break;
        case 3:
            if (chuFangScene.nonCailiaoList.size() == 0) {
                if (chuFangScene.curCaiGBoxGroup != null) {
                    String cailiao = chuFangScene.curCaiGBoxGroup.caipu.getCailiao();
                    String id = chuFangScene.curCaiGBoxGroup.caipu.getId();
                    JSONObject obj = new JSONObject();
                    int chuyiExp=chuFangScene.curCaiGBoxGroup.caipu.getExp();
                    try {
                        obj.put("cailiao", cailiao);
                        obj.put("id", id);
                        obj.put("exp", chuyiExp);

                        // count ends as the index of the entry whose caipu_id matches, or as the
                        // list size when none matches.
                        userCaipulist = Singleton.getIntance().getUserCaipulist();
                        count = 0;
                        proficient = 70;//未找到菜谱时的默认熟练度
                        for (UserCaiPu caipu : userCaipulist) {
                            if (caipu.getCaipu_id().equals(id)) {
                                proficient = caipu.getProficient();
                                break;
                            }
                            count ++ ;
                        }
                        isSuccess = false;
                        if(!chuFangScene.GUIDE_OVER_MARK){
                            proficient = 100;
                        }
                        // nextInt(100) yields 0 to 99, so success has probability proficient/100.
                        // With 70, rolls 0 to 69 succeed; during the tutorial proficient is 100
                        // and every roll succeeds.
                        int nextInt = chuFangScene.random.nextInt(100);
                        if(nextInt < proficient){
                            isSuccess = true;
                        }
                        // The outcome is decided here, before the request, and CookCallback later
                        // reads isSuccess from this listener.
                        obj.put("isSuccess", isSuccess);
                        Director.getIntance().post("pengren", obj, new CookCallback(this,chuyiExp));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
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
     * Written by the latest cook click and read by CookCallback when its response arrives.
     */
    int count;
    List<UserCaiPu> userCaipulist;
    float proficient;
    boolean isSuccess;
}
