/*
 * Builds framed text from a background image and a label, in a group that takes the image's size.
 * The first constructor centres the label by its preferred size. The second wraps the label
 * between side margins and centres it vertically, plus an offset.
 */
package org.callavia.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * 带框的label
 */
public class FrameLabel extends Group {

	private Label label;

	public FrameLabel(float width,float height,TextureRegion tr,CharSequence text,Skin skin,String styleName){
		Image image = new Image(tr);
		// A positive size is used as given, while zero or a negative value is added to the
		// region's size, so -10 with a 120-pixel region gives 110.
		image.setSize(width > 0 ?width:width+tr.getRegionWidth(), height>0?height:height+tr.getRegionHeight());
		setSize(image.getWidth(), image.getHeight());
		label = new Label(text,skin,styleName);
		label.setPosition(this.getWidth()/2 - label.getPrefWidth()/2, this.getHeight()/2 - label.getPrefHeight()/2);
		addActor(image);
		addActor(label);
	}

	public FrameLabel(float width,float height,Drawable drawable,CharSequence text,Skin skin,String styleName,float label_x,float offset_y){
		Image image = new Image(drawable);
		image.setSize(width > 0 ?width:width+drawable.getMinWidth(), height>0?height:height+drawable.getMinHeight());
		setSize(image.getWidth(), image.getHeight());
		label = new Label(text,skin,styleName);
		// A margin of label_x on each side: a 300-wide image with label_x 20 gives a 260-wide
		// wrapped label starting at x 20.
		label.setWidth(image.getWidth()-2*label_x);
		label.setHeight(image.getHeight());
		label.setWrap(true);
		label.setPosition(label_x, this.getHeight()/2 - label.getPrefHeight()/2+offset_y);
		addActor(image);
		addActor(label);
	}

	/**
	 * Returns the label so its text or style can be changed after construction.
	 */
	public Label getLabel() {
		return label;
	}
}
