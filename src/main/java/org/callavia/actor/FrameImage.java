/*
 * Stacks a background image and a content image in a group sized to the unscaled background,
 * centring the content on the scaled background and then shifting it by the offsets.
 */
package org.callavia.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * 带框的image
 */
public class FrameImage extends Group {

	public FrameImage(float scalebg,float scaleimg,TextureRegion bg_tr,TextureRegion content_tr,float offset_x,float offset_y){
		Image bg = new Image(bg_tr);
		Image img = new Image(content_tr);
		if(scalebg > 0 && scalebg != 1) bg.setScale(scalebg);
		if(scaleimg > 0 && scaleimg != 1) img.setScale(scaleimg);

		setSize(bg.getWidth(), bg.getHeight());
		// Example: a 100-wide background at scale 1 and a 40-wide image at scale 0.5 give x = 50 -
		// 10 + offset_x = 40 + offset_x.
		img.setPosition(bg.getWidth()*scalebg/2 - img.getWidth()*scaleimg/2+offset_x, bg.getHeight()*scalebg/2 - img.getHeight()*scaleimg/2+offset_y);
		addActor(bg);
		addActor(img);
	}
}
