/*
 * Draws a two-frame looping hand pointer and moves it next to a target actor. The constructor
 * loads shou1 and shou2, sizes the actor to the first frame, and places it near the right edge of
 * the home group. relocated flips the sprite vertically when it moves into or out of a LinearGroup
 * and searches the ancestors for a GridLayout or ListView. It then picks a rotation and position
 * from the target. draw renders the current frame rotated about its centre.
 */
package org.callavia.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.layout.GridLayout;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.ListView;

//手指指针
public class HandIndicate extends Actor{
	
	private TextureAtlas.AtlasRegion curr_frame;		// 当前帧

	private float start;								// 当前动画时间
	/**
	 * A negative value marks that the pointer sits inside a LinearGroup; relocated compares this
	 * sign with the new parent's type.
	 */
	private float scaleY;
	private final int CALC_WIDTH = 64;// 原图片宽度
	private final int CALC_HEIGHT = 80;// 原图片高度
	private float rotation = 0;
	private float frameDuration;
	private Array<TextureRegion> keyFrames;
	private Animation animation;
	private Actor target;
	/**
	 * Home group from the constructor; relocating to it again restores the right-edge spot.
	 */
	private Group parent;
	/**
	 * The LinearGroup the pointer was added to through superAddActor, kept so superRemoveActor can
	 * detach it on leaving.
	 */
	private LinearGroup parent_lg;
	/**
	 * Set when an ancestor lays out its children itself, which makes the non-LinearGroup branch
	 * skip its own addActor.
	 */
	private boolean defend_automatic_layout;

	public HandIndicate(float frameDuration,final Actor target, final Group parent) {
		this.frameDuration = frameDuration;

		keyFrames = new Array<TextureRegion>() {
			{
				TextureRegion tr = ResFactory.getRes().getDrawable("shou1",TextureRegion.class);
				add(tr);
				TextureRegion tr1 = ResFactory.getRes().getDrawable("shou2",TextureRegion.class);
				add(tr1);
			}
		};
		animation = new Animation(this.frameDuration, keyFrames,Animation.LOOP);
		setSize(keyFrames.first().getRegionWidth(), keyFrames.first().getRegionHeight());

		this.target = target;
		this.parent = parent;

		this.rotation = -90;
		// If the first frame is 64 wide and the parent is 500 wide, x = 500 - 76.16 - 60 = 363.84.
		setPosition(parent.getWidth() - this.getWidth() * 1.19f - 60, -5);
		parent.addActor(this);
		parent_lg = null;
		scaleY = 1.0f;
	}

	public void relocated(Actor target, Group parent){
		defend_automatic_layout = false;
		Group ancestor = parent;
		// 进出LinearGroup时翻转指针
		if(scaleY<0 != ( parent instanceof LinearGroup)){
			scaleY *= -1;
			System.out.println("//=== relocated ==" + scaleY + "==" + parent);
			if(scaleY > 0) parent_lg.superRemoveActor(this);
		}
		// 向上查找自动布局的容器
		do{
			// A GridLayout also takes the pointer as a child, while a ListView only sets the flag.
			if(ancestor instanceof GridLayout){
				((GridLayout)ancestor).add(this);
				defend_automatic_layout = true;
				System.out.println("//=== relocated = parent instanceof GridLayout =");
				break;
			}else if(ancestor instanceof ListView){
				defend_automatic_layout = true;
				break;
			}
			ancestor = ancestor.getParent();
		}while(ancestor != null && !defend_automatic_layout);
		// Returning home puts the pointer at y 5 rather than the constructor's -5.
		if(parent == this.parent){
			if(scaleY < 0) parent_lg = ((LinearGroup)parent);
			this.rotation = -90;
			setPosition(parent.getWidth() - this.getWidth() * 1.19f - 60, 5);
			parent.addActor(this);
		}else{
			if(scaleY < 0) {
				parent_lg = ((LinearGroup)parent);
				this.rotation = -90;
				// Inside a LinearGroup the pointer goes 5 px right of the target, and y comes from
				// the target's height only.
				setPosition(target.getX() + target.getWidth() + 5, target.getHeight()/2 - 40);
				parent_lg.superAddActor(this);
			}else{
				// Order of preference: left of the target if it is wider than 10 with room for 64
				// px, else below it if it is taller than 10 with room for 80 px, else above it.
				// Example: a 50×50 target at (200, 30) gives rotation -90 and position (130, 15).
				if(target.getWidth() > 10 && target.getX() > CALC_WIDTH){
					this.rotation = -90;
					setPosition(target.getX() - CALC_WIDTH - 6, target.getY() + target.getHeight()/2 - 40);
				}else if(target.getHeight() > 10 && target.getY() > CALC_HEIGHT){
					this.rotation = 0;
					setPosition(target.getX() + target.getWidth()/2 - CALC_WIDTH/2, target.getY() - CALC_HEIGHT + 6);
				}else{
					this.rotation = 180;
					setPosition(target.getX() + target.getWidth()/2 - CALC_WIDTH/2, target.getY() + CALC_HEIGHT - 6);
				}
				if(!defend_automatic_layout) parent.addActor(this);
			}
			// Placing the pointer 1000 indices above the target keeps it after the target in draw
			// order.
			setZIndex(target.getZIndex() + 1000);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		start += Gdx.graphics.getDeltaTime();
		// The cast requires atlas regions, whose offsets restore the whitespace trimmed from each
		// frame.
		curr_frame = (TextureAtlas.AtlasRegion) animation.getKeyFrame(start);

		// With the origin at the centre, both the rotation and the scaleY flip pivot on the middle
		// of the hand.
		batch.draw(curr_frame, getX() + curr_frame.offsetX,
				getY() + curr_frame.offsetY, 
				getWidth() / 2, getHeight() / 2,
				getWidth(), getHeight(),
				1, scaleY, rotation);
	}
}
