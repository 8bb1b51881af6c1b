/*
 * A short-lived label popup that scales in, drifts upward while fading, and then removes itself.
 * Instances come only from makeText. show replaces any actor named "toast" found under the stage
 * root, so normally only one is visible at a time.
 */
package com.evdevel.gdx.core.editor.bone;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.assets.ResFactory;
import com.badlogic.gdx.scenes.scene2d.Group;

public class Toast extends Group {

	private Stage stage;
	
	
	public enum  ShowTime{
		LONG,SHORT,NORMAL
	}
	
	/**
	 * 
	 * @param stage  舞台
	 * @param text   要显示的文本
	 * @param isbg   是否有背景
	 * @param skinName  文本的样式名
	 */
	private Toast(Stage stage, CharSequence text, boolean isbg,String skinName) {
		this.stage = stage;
		
		// The label style comes from the shared skin under skinName.
		Label content = new Label(text, ResFactory.getRes().getSkin(),skinName);
		if (isbg) {
			NinePatch ninePatch = new NinePatch(
					ResFactory.getRes().getSkin().getPatch("point"));
			Image backgroud = new Image(ninePatch);
			// The background gets 10 px of padding on each side horizontally and 5 px vertically,
			// and the group takes that size. Without a background the group keeps its current
			// size.
			backgroud.setSize(content.getWidth() + 20, content.getHeight() + 10);
			setSize(backgroud.getWidth(), backgroud.getHeight());
			addActor(backgroud);
		}
		// Centres the label within the group's size.
		content.setPosition((this.getWidth() - content.getWidth()) / 2, (this
				.getHeight() - content.getHeight()) / 2);
		addActor(content);
		// The name "toast" lets a later show find and replace this popup.
		this.setName("toast");
	}

	public static Toast makeText(Stage stage, CharSequence text,boolean isbg,String skinName) {
		return new Toast(stage, text,isbg,skinName);
	}

	public static Toast makeText(Stage stage, CharSequence text) {
		return new Toast(stage, text,true,"default");
	}
	
	public void show(float offx, float offy, ShowTime time) {
		// A null time leaves showTime at 0, so the move and fade finish at once.
		float showTime = 0;
		if(time == ShowTime.LONG)
			showTime = 4f;
		else if(time == ShowTime.NORMAL)
			showTime = 2.5f;
		else if(time == ShowTime.SHORT)
			showTime = 1.5f;
		// Clears the actions of the earlier toast before removing it, so its pending self-remove
		// never runs.
		Actor temp = stage.getRoot().findActor("toast");
		if (temp != null) {
			temp.clearActions();
			temp.remove();
		}
		this.setPosition(offx, offy);
		// The origin is set at the centre so the scale-in from 1.1 to 1 over 0.3 s grows from the
		// middle. A 0.2 s pause follows, then a rise of 60 px with a fade over showTime, then
		// removal.
		this.setOrigin(this.getWidth() / 2, this.getHeight() / 2);
		this.setScale(1.1f);
		this.addAction(Actions.sequence(Actions
				.scaleTo(1f, 1f, 0.3f, Interpolation.sineOut), Actions.delay(0.2f),Actions.parallel(Actions.moveTo(offx,
				offy + 60, showTime), Actions.alpha(0, showTime)),Actions.run(new Runnable() {
					
					@Override
					public void run() {
						Toast.this.remove();
						
					}
				})));
		stage.addActor(this);
	}
	
	public void show(){
		// Centred horizontally, 130 px above the stage bottom, short duration.
		show((stage.getWidth() - this.getWidth()) / 2,
				130f,ShowTime.SHORT);
	}
	
	public void show (ShowTime time){
		show((stage.getWidth() - this.getWidth()) / 2,
				130f,time);
	}
	
	public void show(float offy,String name){
		// The new name replaces "toast", so a later show will not find and remove this one. It is
		// centred on the stage, shifted up by offy.
		this.setName(name);
		show((stage.getWidth() - this.getWidth()) / 2,
				(stage.getHeight() - this.getHeight()) / 2 + offy,ShowTime.SHORT);
	}
}
