/*
 * Builds one vertical 120×160 cell per stage (Guan): a portrait tile above a challenge button.
 * Pressing the button checks local stamina and asks the server to consume it. On a success code it
 * switches to a FuBenScene for that stage and deducts 5 stamina locally. Stages whose id is beyond
 * the user's progress are shown greyed and cannot be pressed.
 */
package com.evdevel.gdx.core.adapters;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.Assets;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import org.callavia.scenes.FuBenScene;
import org.callavia.scenes.localdata.Guan;

public class ChapterAdapter extends Adapter<Guan> {
	Stage stage;

	@Override
	public Actor getView(int position) {

		final Guan guan = getItem(position);
		final LinearGroup allGroup = new LinearGroup(LinearGroup.VERTICAL);
		allGroup.setSize(120, 160);
		allGroup.setGravity(LinearGroup.CENTER);
		
		///头像集合：格子、头像
		final Group porGroup = new Group();
		porGroup.setSize(96, 96);
		final Image iconImageBG = new Image(ResFactory.getRes().getDrawable("04"));
		///头像
		String portrait = guan.getKaPaiList().get(0);
		Image imgIcon = new Image(ResFactory.getRes().getDrawable(portrait));
		imgIcon.setScale(.8f);
		imgIcon.setPosition(10, 10);
		// The background is added first so the portrait draws over it.
		porGroup.addActor(iconImageBG);
		porGroup.addActor(imgIcon);
		

		allGroup.addActor(porGroup);
		
		Group btnGroup = new Group();
		btnGroup.setSize(120, 50);
		//挑战按钮
	    final TextButton btnCha = Tools.createTextButton("挑战", ResFactory.getRes().getSkin());
		btnCha.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {//进入副本
				// At least 5 stamina is needed before any request is sent. With 4, no request is
				// made and only a toast appears.
				if(Singleton.getIntance().getUserData().getTili()>=5){
					Director.getIntance().post("ConsumeHp",new JSONObject(), new NetDataCallbackAdapter<JSONObject>(){ 
						@Override
						public void callbackSuccess(JSONObject data) {
							try {
								// Only a code equal to Constant.SUCCESS enters the stage, and any
								// other code shows a failure toast. A response without a code
								// field throws JSONException, which is only printed.
								if(data.getInt("code") == Constant.SUCCESS){
									Director.getIntance().changeScene(TransitionType.SLIDEINR, new FuBenScene(guan),Assets.STATED_FIGHT,Director.LoadType.NOUNLOAD_LOAD);
									Director.getIntance().showToast("副本创建成功");
									// Local stamina is cut by 5 after the scene change is
									// requested; the response is not read for a new value.
									Singleton.getIntance().getUserData().setTili(Singleton.getIntance().getUserData().getTili()-5);
								}else{
									Director.getIntance().showToast("副本创建失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}  
						}	
					});	
				}else{
					Director.getIntance().showToast("体力不足");
				}
			}
		});
		btnCha.setPosition(5, 0);
		btnGroup.addActor(btnCha);
		allGroup.addActor(btnGroup);
		// The listener is attached before locking, but the disabled touchable stops it getting
		// touches. For example, progress 3 locks stage 4 and leaves stage 3 open.
		if(guan.getId() > Singleton.getIntance().getUserData().getProgress()){
			btnCha.setTouchable(Touchable.disabled);
			btnCha.setText("未解锁");
			iconImageBG.setColor(Color.GRAY);
			imgIcon.setColor(Color.GRAY);
		}
		return allGroup;
	}

}
