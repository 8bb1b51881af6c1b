/*
 * Plays a four-frame magic circle animation that can be reversed or frozen at runtime. The frames
 * texiao101 to texiao104 load in a field initializer, and the constructor builds the Animation in
 * reversed looping mode and sizes the actor to the first frame. draw advances a timer scaled by
 * pause, and toggle_direction swaps the play mode of the same Animation.
 */
package org.callavia.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.evdevel.gdx.core.assets.ResFactory;

//魔法阵效果
public class MagicArray extends Actor {
	
	private TextureAtlas.AtlasRegion curr_frame;		// 当前帧

	private long last_frame_start;
	private int play_index = 0;
	private float start;								// 当前动画时间
	private int pause = 1;								// 播放控制 播放1，暂停0
	private static final int total_frame = 9;
	private Array<TextureRegion> keyFrames = new Array<TextureRegion>() {
		{
			for (int i = 1; i < 5; i++) {
				TextureRegion tr = ResFactory.getRes().getDrawable("texiao10" + i,
						TextureRegion.class);
				add(tr);
			}
		}
	};
	private Animation animation;
	private int curr_d=Animation.LOOP_REVERSED;

	public MagicArray(float frameDuration,float scale) {
		animation = new Animation(frameDuration, keyFrames,
				curr_d);
		setSize(keyFrames.first().getRegionWidth(),
				keyFrames.first().getRegionHeight());
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
			// Delta is multiplied by pause, so 0 freezes the current frame and 1 plays normally,
			// while any other value changes the speed; 2 plays twice as fast.
			start += Gdx.graphics.getDeltaTime() * pause;
			curr_frame = (TextureAtlas.AtlasRegion) animation.getKeyFrame(start);
		
			// Frames are stretched to the actor's size, which stays at the first frame's size
			// unless it is set later.
			batch.draw(curr_frame, getX() + curr_frame.offsetX,
					getY() + curr_frame.offsetY, 
					getWidth(), getHeight());				
	}

	/**
	 * curr_d only ever holds LOOP or LOOP_REVERSED, so each call swaps the two; the timer is not
	 * reset.
	 */
	public void toggle_direction() {
		if(curr_d==Animation.LOOP){
			this.curr_d=Animation.LOOP_REVERSED;
		}else{
			this.curr_d=Animation.LOOP;
		}
		animation.setPlayMode(curr_d);
	}

	public void toggle_pause(int target_status) {
		pause = target_status;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}
	
	public interface MagicArrayCallback{
		void firecrackerOver();
	}
	
	private MagicArrayCallback callback;

}
