/*
 * A scene2d image that shows one bone's skin. Animations.act sets draw, z and imageName each time
 * a frame is applied, and draw() skips rendering while draw is false.
 */
package com.evdevel.gdx.core.editor.bone;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class AnimationImage extends Image {
	public String imageName;
	public int z;
	public boolean draw;//是否绘制的标志
	public AnimationImage(){
		super();
	}
	public AnimationImage(Drawable drawable) {
		super(drawable);
	}


	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(draw){
			super.draw(batch, parentAlpha);
		}
	}

}
