/*
 * Shows a modal, fixed window holding a background table sized from its drawable's width and 86%
 * of the Director's height, a title and two lanterns. For the newmenudialog type, draw_content
 * adds a spinning light with a framed picture and name, both read from the JSON object under "id"
 * and "name". show packs and places the window and, unless transitionType is null, scales it up
 * with an elastic ease. While shading is true, draw first paints a dark shade over the whole
 * screen. A click anywhere on the window calls hide, which clears shading and removes the window.
 */
package com.evdevel.gdx.core.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.callavia.actor.FrameImage;
import org.callavia.actor.FrameLabel;

public class NewMenuWindow extends Window{
	
	public static final String MENU_NAME_K = "name";
	public static final String MENU_PIC_NAME_K = "id";
	private static final String STYLENAME = "default";
	/**
	 * Overwritten by the constructor; show uses four times it as the scale-in time, so 0.4 gives
	 * 1.6s.
	 */
	public float fadeDuration = 0.4f;
	/**
	 * Set by show and cleared by hide; draw paints the shade only while it is true.
	 */
	private boolean shading;
	private NinePatchDrawable shade;
	private Table foregroundTable;/***内容TABLE******/
	private Table content_table;
	/**
	 * ZOOM by default; set to null, show just centres the window with no animation.
	 */
	private TransitionType transitionType = TransitionType.ZOOM;
	private Image title;
	private Group lantern1_g;/***灯笼1*****/
	private Group lantern2_g;/***灯笼2******/
	private CONTENT_TYPE content_type;
	/**
	 * Must hold "id" and "name" strings for newmenudialog.
	 */
	private JSONObject content_jo;
	
	public enum CONTENT_TYPE{
		newmenudialog,
		none 
	}
	public NewMenuWindow(Image title,Skin skin,String styleName,CONTENT_TYPE content_type,float fadeDuration,JSONObject jo) {
		// A null or empty style name falls back to "default".
		super("", skin, styleName == null || "".equals(styleName) ? STYLENAME : styleName);
		this.content_type = content_type;
		this.fadeDuration = fadeDuration;
		content_jo = jo;
		setMovable(false);
		setModal(true);
		// The nine-patch is tinted black at 0.62 alpha; draw stretches it over the full screen.
		shade = new NinePatchDrawable(new NinePatch(ResFactory.getRes().getDrawable("point", NinePatch.class),new Color(0, 0, 0, 0.62f)));	
		foregroundTable = new Table();
		Drawable bg_drawable = ResFactory.getRes().getDrawable("77", Drawable.class);
		foregroundTable.setBackground(bg_drawable);
		foregroundTable.setSize(bg_drawable.getMinWidth(), Director.getIntance().getHeight() * 0.86f);
		this.title = title;
		lantern1_g = estab_lantern();
		lantern2_g = estab_lantern();
		// The cell is fixed to the table's size, so pack in show keeps it.
		add(foregroundTable).size(foregroundTable.getWidth(), foregroundTable.getHeight());
		
		// Added to the whole window, so a click on the content also closes it.
		addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				hide();
			}
		});
		
	}
	public void draw_content(){
		// The title sits 20 below the table top.
		title.setPosition(foregroundTable.getWidth()/2-title.getWidth()/2, foregroundTable.getHeight()-title.getHeight()-20);
		foregroundTable.addActor(title);
		
		lantern1_g.setPosition(lantern1_g.getWidth()*0.54f, foregroundTable.getHeight()- lantern1_g.getHeight()-100);
		foregroundTable.addActor(lantern1_g);
		
		lantern2_g.setPosition( foregroundTable.getWidth()-lantern1_g.getX()-60, lantern1_g.getY());
		foregroundTable.addActor(lantern2_g);
		
		
		switch (content_type) {
		case newmenudialog:
			Table light_t = new Table();
			Image light_ic = new Image(ResFactory.getRes().getDrawable("160", TextureRegion.class));
			Image light_oc = new Image(ResFactory.getRes().getDrawable("161", TextureRegion.class));
			light_oc.setOrigin(light_oc.getWidth()/2, light_oc.getHeight()/2);
			// The outer ring turns 360 degrees every 3s around its centre, forever.
			light_oc.addAction(Actions.forever(Actions.rotateBy(360, 3.0f)));
			light_t.addActor(light_oc);
			light_t.setSize(light_oc.getWidth(), light_oc.getHeight());
			light_ic.setPosition(light_oc.getWidth()/2-light_ic.getWidth()/2,
					light_oc.getHeight()/2-light_ic.getHeight()/2);
			light_t.addActor(light_ic);
			// Top pad equals the light's height; the left pad is negative, e.g. width 200 gives
			// -140, shifting the light left.
			foregroundTable.add(light_t).pad(light_t.getHeight(), -light_t.getWidth()/2-40, 0,0);
			
			// If either key is missing, the exception is printed and the light shows with no
			// picture or label.
			try {
				// The "id" value is used as the drawable name of the picture.
				String menu_pic_name = content_jo.getString(MENU_PIC_NAME_K);
				String menu_name = content_jo.getString(MENU_NAME_K);
				FrameImage menu_fi = new FrameImage(1.07f, 1.07f,
						ResFactory.getRes().getDrawable("47", TextureRegion.class),
						ResFactory.getRes().getDrawable(menu_pic_name, TextureRegion.class), -8, 12);
				FrameLabel menu_fl = new FrameLabel(0, 0, 
						ResFactory.getRes().getDrawable("48", TextureRegion.class),
						menu_name, ResFactory.getRes().getSkin(), "black");
				// The label is centred under the frame, 6 to the left and 8 below its bottom.
				menu_fl.setPosition(menu_fi.getWidth()/2-menu_fl.getWidth()/2-6, -8);
				menu_fi.addActor(menu_fl);
				// The frame is centred on the light, nudged 2 right and 3 down.
				menu_fi.setPosition(light_t.getWidth()/2-menu_fi.getWidth()/2+2, light_t.getHeight()/2-menu_fi.getHeight()/2-3);
				light_t.addActor(menu_fi);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			break;

		default:
			break;
		}
	}
	
	
	
	
	/****建立一个灯笼****/
	public Group estab_lantern(){
		// The nail is half above the lantern: height = nail/2 + lantern - 3; the nail is added
		// last so it draws on top.
		Group lanternG  = new Group();
		Image nail = new Image(ResFactory.getRes().getDrawable("14"));
		Image lantern1 = new Image(ResFactory.getRes().getDrawable("13"));
		lanternG.setSize(lantern1.getWidth(), nail.getHeight()/2+lantern1.getHeight()-3);
		nail.setPosition(lanternG.getWidth()/2-nail.getWidth()/2, lanternG.getHeight()-nail.getHeight()-2);
		lantern1.setPosition(lanternG.getWidth()/2-lantern1.getWidth()/2, 0);
		lanternG.addActor(lantern1);
		lanternG.addActor(nail);
		return lanternG;
	}
	/**
	 * pack sizes the window before the origin is centred, so scaling grows from the middle. With a
	 * transition, the start is offset by the type's x and y factors times half the stage plus half
	 * the window; e.g. stage 800, window 400 and an x factor of 1 give 200 + 600 = 800.
	 */
	public NewMenuWindow show(Stage stage) {
		shading = true;
		pack();
		setOrigin(getWidth() / 2, getHeight() / 2);
		float px = (stage.getWidth() - getWidth()) / 2;
		float py = (stage.getHeight() - getHeight()) / 2;
		if (transitionType == null) {
			setPosition(px, py);
			stage.addActor(this);
		}
		else {
			setPosition(
					px + TransitionType.getValues(transitionType).x * (stage.getWidth() / 2 + getWidth() / 2),
					py + TransitionType.getValues(transitionType).y * (stage.getHeight() / 2 + getHeight() / 2));
			stage.addActor(this);
			setScale(0.1f);
			addAction(Actions.scaleTo(1, 1, fadeDuration * 4, new Interpolation.ElasticOut(2, 20)));
		}
		return this;
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The shade covers the whole screen from 0,0 in the window colour times parentAlpha, and
		// is drawn before super so the window shows on top.
		if (shading) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			shade.draw(batch, 0, 0, Director.getIntance().getWidth(), Director.getIntance().getHeight());
		}
		super.draw(batch, parentAlpha);
	}
	
	public void hide() {
		// The window is removed at once, with no closing animation.
		shading = false;
		remove();
	}
}
