/*
 * Shows the player's arena rank with its coin reward and lets the reward be claimed. getValue runs
 * first in the constructor and posts an "Arena" request. Its reply sets rank and isGet, maps the
 * rank to mcoin, and updates the labels and the claim button. The claim listener then posts
 * "getArena" with that amount. On a success code it adds the amount to the locally held user coins
 * and refreshes the player header.
 */
package com.evdevel.gdx.core.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.editor.bone.Toast;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.ui.PlayerHeadUI;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

public class ArenaDialog extends BaseDialog2 {
	/**
	 * These are starting values until the "Arena" reply arrives; an isGet of zero means the reward
	 * is still unclaimed.
	 */
	public int rank = 5;
	public int mcoin =0;
	public int isGet = 0 ;
	Label lRank ;
	Label lGet;
	TextButton tbButton ;
	public ArenaDialog() {
		// Called before the labels and button below are assigned, although the reply handler
		// writes to them.
		getValue();
		final Label lTitle = new Label("擂台奖励", ResFactory.getRes().getSkin());
		lTitle.setFontScale(1.5f);
		lTitle.setColor(Color.valueOf("b75d3c"));
		lTitle.setPosition(230, 260);
		addActor(lTitle);

		
		lRank = new Label("你的当前排名为:", ResFactory.getRes().getSkin());
		lRank.setColor(Color.valueOf("b75d3c"));
		lRank.setPosition(200, 180);
		addActor(lRank);
        
        lGet = new Label("可获得排名奖励:", ResFactory.getRes().getSkin());
        lGet.setColor(Color.valueOf("b75d3c"));
        lGet.setPosition(200, 140);
        addActor(lGet);
		//领取
		tbButton=Tools.createTextButton("领取", ResFactory.getRes().getSkin());
		tbButton.setPosition(230, 70);
		addActor(tbButton);
		tbButton.addListener(new SingleClickListener() {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				if(isGet==0){
					// mcoin is zero before the reply and for ranks outside 1 to 50, and in that
					// case no request is sent.
					if(mcoin==0){
						Toast.makeText(getStage(), "排名太靠后，没有奖励").show();
					}else{
						JSONObject obj = new JSONObject();
						try {
							obj.put("mcoin", mcoin);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Director.getIntance().post("getArena",obj, new NetDataCallbackAdapter<JSONObject>() {
							@Override
							public void callbackSuccess(JSONObject data) {
							
								// code stays 0 when the field can't be read, and the reward is
								// applied only when code equals Constant.SUCCESS.
								int code = 0;
								try {
									code = data.getInt("code");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (code==Constant.SUCCESS) {
									int money =  Singleton.getIntance().getUserData().getMcoin()+mcoin;
									Singleton.getIntance().getUserData().setMcoin(money);
									PlayerHeadUI.update();
									Toast.makeText(getStage(), "领取奖励成功").show();
									// Marks the reward as taken, so a second click shows the
									// already-claimed toast without posting again.
									isGet = 1;
								}
							}
						});
					}
				}else{
					Toast.makeText(getStage(), "今天已经领取过奖励了").show();
				}
			}
		});
		
	}
	public  void getValue(){
		Director.getIntance().post("Arena",new JSONObject(), new NetDataCallbackAdapter<JSONObject>() {
			@Override
			public void callbackSuccess(JSONObject data) {
				try {
					rank = data.getInt("myRank");
					isGet = data.getInt("isget");
					lRank.setText("你的当前排名为  : "+rank);
					// Reward tiers: rank 1 gives 4000, ranks 2 to 3 give 2500, 4 to 10 give 1500,
					// 11 to 20 give 1000 and 21 to 50 give 500. For example, rank 7 yields 1500.
					// Any rank below 1 or above 50 gives nothing.
					if (rank == 1) {
						mcoin = 4000;
					} else if (rank > 1 && rank < 4) {
						mcoin = 2500;
					} else if (rank > 3 && rank < 11) {
						mcoin = 1500;
					} else if (rank > 10 && rank < 21) {
						mcoin = 1000;
					} else if (rank > 20 && rank < 51) {
						mcoin = 500;
					} else {
						mcoin = 0;
					}
					// With no reward the claim button is hidden and the label explains that there
					// is no prize.
					if(mcoin>0){
						lGet.setText("可获得排名奖励  :"+mcoin);
						tbButton.setVisible(true);

					}else{
						lGet.setText("50名之后，无排名奖励！");
						tbButton.setVisible(false);
					}
				} catch (Exception e) {
					// If a field is missing, whatever comes after it in this block is left as it
					// was.
					e.printStackTrace();
				}
			}

		});
		
	}
	@Override
	public Object setTitle() {
		return null;
	}
}
