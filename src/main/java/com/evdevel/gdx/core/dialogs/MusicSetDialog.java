/*
 * Builds a settings dialog on BaseDialog2's bgTable with two rows, each an image and a horizontal
 * slider from 0 to 1 in steps of 0.1. The first slider reads and writes the Director's volume, the
 * second its effect level. Each change event writes the new value straight back, so there is no
 * confirm step.
 */
package com.evdevel.gdx.core.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.ResFactory;

public class MusicSetDialog extends BaseDialog2 {

	public MusicSetDialog() {
		Table table_L11 = new Table();
		table_L11.setSize(bgTable.getWidth(), bgTable.getHeight());
		
		Group lineGroup = new Group();
		Image img = new Image(ResFactory.getRes().getDrawable("139",TextureRegion.class));
		// The value is set before the listener is added, so loading the current volume does not
		// call setVolume.
		Slider slider = new Slider(0, 1, 0.1f, false, ResFactory.getRes().getSkin(),"setting");
		slider.setValue(Director.getIntance().getVolume());
		slider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Director.getIntance().setVolume(((Slider) actor).getValue());
			}
		});
		// Row width is 65% of bgTable. The image's right edge sits at 30% and the slider runs from
		// 40% over 76% of the row; for a 400-wide row, the image ends at 120 and the slider spans
		// 160 to 464.
		lineGroup.setSize(bgTable.getWidth() * 0.65f, img.getHeight());
		img.setPosition(lineGroup.getWidth() * 0.3f - img.getPrefWidth(), 0);
		lineGroup.addActor(img);
		slider.setWidth(lineGroup.getWidth() * 0.76f);
		slider.setPosition(lineGroup.getWidth() * 0.4f, lineGroup.getHeight() / 2 - slider.getHeight() / 2);
		lineGroup.addActor(slider);
		table_L11.add(lineGroup).pad(0,0, 0, 16).row();
		
		Group lineGroup1 = new Group();
		Image img1 = new Image(ResFactory.getRes().getDrawable("140",TextureRegion.class));
		Slider slider1 = new Slider(0, 1, 0.1f, false, ResFactory.getRes().getSkin(),"setting");
		slider1.setValue(Director.getIntance().getEffect());
		slider1.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Director.getIntance().setEffect(((Slider) actor).getValue());
			}
		});
		lineGroup1.setSize(bgTable.getWidth() * 0.65f, img1.getHeight());
		img1.setPosition(lineGroup1.getWidth() * 0.3f - img1.getPrefWidth(), 0);
		lineGroup1.addActor(img1);
		slider1.setWidth(lineGroup1.getWidth() * 0.76f);
		slider1.setPosition(lineGroup1.getWidth() * 0.4f, lineGroup1.getHeight() / 2 - slider1.getHeight() / 2);
		lineGroup1.addActor(slider1);
		// Top pad 40 separates the effect row from the volume row above.
		table_L11.add(lineGroup1).pad(40,0, 0, 16);
		// Offset from the dialog's own position as read during construction.
		table_L11.setPosition(getX() - 45, getY() + 2);
		table_L11.setVisible(true);
		bgTable.addActor(table_L11);
	}
	@Override
	public Object setTitle() {
		// Returns null, so this dialog gives no title object.
		return null;
	}
	
}
