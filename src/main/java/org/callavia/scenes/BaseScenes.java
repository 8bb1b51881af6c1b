/*
 * Builds the shared frame for menu scenes. It adds a background table filling the scene, a close
 * image in the top-right corner that pops the current scene through the Director, and two swinging
 * lanterns. It also adds an optional title that the subclass supplies through setTitle. Subclasses
 * call super.create() first and then add their own actors, which draw above this frame.
 */
package org.callavia.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.evdevel.gdx.core.layout.Table;

public abstract class BaseScenes extends Scene {
    /**
     * Background sized to the scene; title actors are added to it rather than to the scene.
     */
    public Table bgTable;
	public Image exit;
	@Override
	public void create() {
		super.create();
		bgTable = new Table(ResFactory.getRes().getSkin().getDrawable("01"));
		bgTable.setSize(getWidth(), getHeight());
		addActor(bgTable);
		exit = new Image(ResFactory.getRes().getDrawable("15"));
		// Aligns the close image's top-right corner with the table's top-right corner, using the
		// image's own size.
		exit.setPosition(bgTable.getWidth() - exit.getWidth(), bgTable.getHeight() - exit.getHeight());
		
		
		Group lantern1_g 		= new Group();
		Image nail 				= new Image(ResFactory.getRes().getDrawable("14"));
		Image lantern1 			= new Image(ResFactory.getRes().getDrawable("13"));
		// The pivot sits near the top of the lantern, so the rotation below swings it like a
		// pendulum between −5 and 5 degrees, 0.8 s per half swing, forever.
		lantern1.setOrigin(23, 88);
		lantern1.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(-5,.8f),Actions.rotateTo(5,.8f))));
		
		// Example: a 20-high nail and a 100-high lantern give a 110-high group, so the nail lands
		// at y 88, its top 2 px below the group's top, overlapping the lantern's upper end.
		lantern1_g.setSize(lantern1.getWidth(), nail.getHeight() / 2 + lantern1.getHeight());
		
		nail.setPosition(lantern1_g.getWidth() / 2 - nail.getWidth() / 2, lantern1_g.getHeight() - nail.getHeight() - 2);
		lantern1.setPosition(lantern1_g.getWidth() / 2 - lantern1.getWidth() / 2, 0);
		
		// The lantern is added before the nail, so the nail draws over it.
		lantern1_g.addActor(lantern1);
		lantern1_g.addActor(nail);
		// Hangs the group 3 px from the left edge, its bottom 0.75 lantern heights below the lower
		// edge of the close-image row.
		lantern1_g.setPosition(3, bgTable.getHeight() - exit.getHeight() - 0.75f*lantern1.getHeight());
		addActor(lantern1_g);
		
		Image lantern2 			= new Image(ResFactory.getRes().getDrawable("13"));
		// Leaves 0.2 lantern widths free at the right edge and shares the first lantern's height,
		// but has no nail.
		lantern2.setPosition(bgTable.getWidth() - 1.2f * lantern2.getWidth(), lantern1_g.getY());
		lantern2.setOrigin(23, 88);
		lantern2.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(-5,.8f),Actions.rotateTo(5,.8f))));
		addActor(lantern2);
		
		exit.addListener(new SingleClickListener(true) {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				Director.getIntance().popScene();
			}
		});
		// Added after the lanterns, so it draws above them.
		addActor(exit);
		
		// A String becomes a label 20 px below the top, and a Drawable becomes an image 15 px
		// below the top and 11 px left of centre. Null or any other type adds nothing.
		Object title = setTitle();
		if (title != null) {
			if (title instanceof String) {
				Label label = new Label((String)title,ResFactory.getRes().getSkin());
				label.setPosition((bgTable.getWidth()-label.getWidth())/2, bgTable.getHeight()-label.getHeight()-20);
				bgTable.addActor(label);
			}
			if (title instanceof Drawable) {
				Image image = new Image((Drawable)title);
				image.setPosition((bgTable.getWidth()-image.getWidth())/2-11, bgTable.getHeight()-image.getHeight()-15);
				bgTable.addActor(image);
			}
		}
	}
	/**
	 * Returns a new full-screen drawable, tinted green at 80% opacity and sized from the screen
	 * constants.
	 */
	public static Drawable getBG() {
		Sprite sprite = new Sprite();
		sprite.setColor(new Color(0, 1, 0, 0.8f));
		sprite.setSize(Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT);
		return new SpriteDrawable(sprite);
	}
	
	/**
	 * Queried once during create.
	 */
	public abstract Object setTitle();
}
