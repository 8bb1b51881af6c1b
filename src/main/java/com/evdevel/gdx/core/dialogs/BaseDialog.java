/*
 * Builds a full-screen scene2d dialog with a decorated frame. The frame is a nine-patch
 * background, two swinging lantern groups and a close button, each placed at fixed coordinates.
 * init first clears the default children and adds these actors. It then calls the empty build
 * hook, which lets subclasses add their own content on top. hide is overridden to take the dialog
 * off the stage at once.
 */
package com.evdevel.gdx.core.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * 
 * 圆角对话框
 */
public class BaseDialog extends Dialog {

	public BaseDialog() {
		super("", ResFactory.getRes().getSkin()
				.get("default", Window.WindowStyle.class));
		init();
	}

	public void init() {
		// Removes the title table and content area that the Dialog superclass created, so only the
		// actors added here remain.
		clearChildren();
		TextureRegion tr = ResFactory.getRes().getDrawable("77",
				TextureRegion.class);
		// Borders of 200 left and right, 150 top and 80 bottom keep those edges unstretched when
		// the image is sized to 660 by 500.
		NinePatch border = new NinePatch(tr, 200, 200, 150, 80);
		Image imgBg = new Image(border);
		imgBg.setSize(660, 500);
		imgBg.setPosition(120, 40);
		addActor(imgBg);
		
		// 灯笼
		Group lantern1_g =new Group();
		Image nail =new Image(ResFactory.getRes().getDrawable("14"));
		Image lantern1 = new Image(ResFactory.getRes().getDrawable("13"));
		lantern1.setOrigin(23, 88);
		// Swings the lantern from -5 to 5 degrees around its origin, taking 0.8 seconds each way,
		// and repeats indefinitely.
		lantern1.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(-5, 0.8f),Actions.rotateTo(5, 0.8f))));
		// The group is as tall as the lantern plus half the nail, so the nail's lower half
		// overlaps the lantern's top. The nail is centred horizontally, 2 pixels below the group's
		// top edge.
		lantern1_g.setSize(lantern1.getWidth(), nail.getHeight()/2+lantern1.getHeight());
		nail.setPosition(lantern1_g.getWidth()/2-nail.getWidth()/2, lantern1_g.getHeight()-nail.getHeight()-2);
		lantern1.setPosition(lantern1_g.getWidth()/2-lantern1.getWidth()/2, 0);
		lantern1_g.addActor(lantern1);
		lantern1_g.addActor(nail);
		lantern1_g.setPosition(140, 340);
		addActor(lantern1_g);
		
		Group lantern2_g =new Group();
		Image nail2 =new Image(ResFactory.getRes().getDrawable("14"));
		Image lantern2 = new Image(ResFactory.getRes().getDrawable("13"));
		lantern2.setOrigin(23, 88);
		lantern2.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(-5, 0.8f),Actions.rotateTo(5, 0.8f))));
		
		lantern2_g.setSize(lantern2.getWidth(), nail2.getHeight()/2+lantern2.getHeight());
		nail2.setPosition(lantern2_g.getWidth()/2-nail2.getWidth()/2, lantern2_g.getHeight()-nail2.getHeight()-2);
		lantern2.setPosition(lantern2_g.getWidth()/2-lantern2.getWidth()/2, 0);
		lantern2_g.addActor(lantern2);
		lantern2_g.addActor(nail2);
		lantern2_g.setPosition(700, 340);
		addActor(lantern2_g);

		// 上右方的X
		ImageButton imgClose = new ImageButton(
				ResFactory.getRes().getDrawable("15"));
		imgClose.setPosition(700, 450);
		addActor(imgClose);
		imgClose.addListener(new SingleClickListener(true) {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				hide();
			}
		});

		// Runs from the constructor, so an override executes before the subclass's own field
		// initializers.
		build();
		setFillParent(true);
	}

	public void build() {

	}

	/**
	 * Returns a green, 80 percent opaque drawable sized to the screen constants.
	 */
	public static Drawable getBackgroud() {
		Sprite sprite = new Sprite();
		sprite.setColor(new Color(0, 1, 0, 0.8f));
		sprite.setSize(Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT);
		return new SpriteDrawable(sprite);
	}

	/**
	 * Skips the superclass hide, so no closing action runs and the dialog is detached immediately.
	 */
	@Override
	public void hide() {
		remove();
	}

}
