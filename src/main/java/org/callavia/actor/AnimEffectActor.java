/*
 * Plays a looping five-frame animation as a scene2d actor. The constructor loads the frames named
 * by a prefix plus 1 to 5 from ResFactory and sizes the actor to the first frame. draw advances
 * the actor's own clock by the frame delta and stretches the current frame over the actor's
 * bounds.
 */
package org.callavia.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.evdevel.gdx.core.assets.ResFactory;

//循环播放的特效, 默认是主页上有奖励可领的提示
public class AnimEffectActor extends Actor {
	private Array<TextureRegion> anim = new Array<TextureRegion>();
	private Animation animation;
	private float stateTime = 0;

	public AnimEffectActor() {
		this("texiao30");
	}

	/**
	 * Frames are named frameName followed by 1 to 5; the size comes from the first frame.
	 */
	protected AnimEffectActor(String frameName) {
		for (int i = 1; i < 6; i++) {
			anim.add(ResFactory.getRes().getDrawable(frameName + i, TextureRegion.class));
		}
		// 0.1 seconds per frame, so one five-frame loop lasts 0.5 seconds.
		animation = new Animation(0.1f, anim, Animation.LOOP);
		setSize(anim.first().getRegionWidth(), anim.first().getRegionHeight());
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		stateTime += Gdx.graphics.getDeltaTime();
		batch.draw(animation.getKeyFrame(stateTime, true), getX(), getY(), getWidth(), getHeight());
	}
}
