/*
 * Plays a looping five-frame buff effect at the actor's position, with the constructor flag
 * choosing one of two frame sets. The constructor builds the frames and the Animation once, and
 * draw advances a private clock by each render's delta to pick the frame.
 */
package org.callavia.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.evdevel.gdx.core.assets.ResFactory;

//buff效果
public class EffectRegister extends Actor
{
	private Array<TextureRegion> anim;
	private Animation animation;
	private float stateTime = 0;

	public int flag1 = 0;

	public EffectRegister(int flag)
	{
		flag1 = flag;
		// The anonymous array's initializer reads flag1, so the assignment above must run first:
		// flag 0 loads texiao401 to texiao405, and any other value loads texiao501 to texiao505.
		anim = new Array<TextureRegion>()
		{
			{
				for (int i = 1; i < 6; i++)
				{
					TextureRegion tr=null;
					if(flag1 == 0){
						tr = ResFactory.getRes().getDrawable("texiao40" + i, TextureRegion.class);
					}else{
						tr=  ResFactory.getRes().getDrawable("texiao50" + i, TextureRegion.class);
					}
					add(tr);
				}
			}
		};
		// At 0.1 s per frame, one cycle of five frames takes 0.5 s.
		animation = new Animation(0.1f, anim, Animation.LOOP);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha)
	{
		stateTime += Gdx.graphics.getDeltaTime();
		TextureRegion currentFrame = animation.getKeyFrame(stateTime, true);//循环播放
		batch.draw(currentFrame, getX(), getY());// 绘制正确的图片帧
	}

}
