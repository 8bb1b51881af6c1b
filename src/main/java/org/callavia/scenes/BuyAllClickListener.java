/*
 * Confirm button of the one-key purchase dialog. It checks the locally held coins against the
 * precomputed price. If there are enough, it posts the price and material ids with a
 * BuyAllCallback; otherwise it shows a not-enough-coins toast.
 */
package org.callavia.scenes;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.editor.bone.Toast;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.utils.Singleton;

class BuyAllClickListener extends SingleClickListener {
    final ChuFangClickListener parent;

    BuyAllClickListener(ChuFangClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        int mcoin = Singleton.getIntance()
                .getUserData().getMcoin();

        if (mcoin >= parent.chuFangScene.a_key_to_buy_price) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("price",
                        parent.chuFangScene.a_key_to_buy_price);
                // The id string is comma-joined with a trailing comma, e.g. "a,b," for two
                // materials. A JSONException here is only logged, and no request is sent.
                obj.put("id",
                        parent.chuFangScene.a_key_to_buy_cailaio);
                Director.getIntance().post("a_key_to_buy", obj, new BuyAllCallback(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(Director.getIntance().scriptStage,
                    "您的铜钱不足").show();
        }
    }
}
