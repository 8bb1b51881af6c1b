/*
 * A scene2d group that plays a skeletal animation. It clones the given Animations and creates one
 * AnimationImage child per key of the source bonesMap, keyed by bone name. Each act call hands the
 * frame delta and that name-to-image map to the cloned Animations, which drives the images. The
 * playback and display-image setters edit only the clone. drawChildren reorders the children by
 * depth on every draw before drawing them.
 */
package com.evdevel.gdx.core.editor.bone;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.HashMap;
import java.util.Map;

public class SkeletonAction extends Group {
	private Animations animations;
	/**
	 * Bone name to the child image that act passes to the animation, filled once in the
	 * constructor.
	 */
	private Map<String, AnimationImage> imagesMap = new HashMap<String, AnimationImage>();
	public SkeletonAction(Animations animations) {
		super();
		this.animations = (Animations) animations.clone();
		for (String s : animations.bonesMap.keySet()) {
			AnimationImage ai = new AnimationImage();
			imagesMap.put(s, ai);
			addActor(ai);
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// Runs after the child actors act, so the animation applies its frame to the images last
		// in each update.
		animations.act(delta, imagesMap);
	}
	
	public void setDuration(float duration){
		animations.setDuration(duration);
	}
	
	public boolean play(String actionName){
		 return animations.play(actionName);
	}
	
	
	/**
	 * Fills the bone's image slots in order, and clears any slot past the given names. With three
	 * slots and images "a", "b" the result is a, b, null. Extra names are dropped, and an unknown
	 * bone name does nothing.
	 */
	public void setDisplayImages(String boneName,String ...images){
		Bone b = animations.bonesMap.get(boneName);
		if(b != null){
			for(int i = 0; i < b.displayData.image_names.length; i++){
				if(i < images.length){
					b.displayData.image_names[i] = images[i];
				}else{
					b.displayData.image_names[i] = null;
				}
			}
		}
	}
	
	public void setDisplayImage(String boneName, String imagename,int index){
		Bone b = animations.bonesMap.get(boneName);
		// An unknown bone or an index outside the slot array is ignored without error.
		if(b != null && index > -1 && index < b.displayData.image_names.length){
			b.displayData.image_names[index] = imagename;
		}
	}
	
	public int getCurrentFrameCount(){
		// Returns 0 when no action is current.
		return animations.current!=null?animations.current.frameSize:0;
	}
	
	public int getCurrentFrameIndex(){
		return animations.getCurrentFrameIndex();
	}
	
	public void setFrameIndex(int  index){
		 animations.setFrameIndex(index);
	}
	
	public void setLoop(boolean loop){
		 animations.setLoop(loop);
	}
	
	public void setListener(Animations.AnimationListener listener){
		animations.setListener(listener);
	}
	
	public String getActionName(){
		// Null when no action is current.
		return animations.current!=null?animations.current.name:null;
	}

	
	/**
	 * Sorts the children by depth, then draws them with the culling and transform handling from
	 * Group.
	 */
	protected void drawChildren(SpriteBatch batch, float parentAlpha) {
		 
		float alpha = parentAlpha * getColor().a;
		
		//对children 排序  
		SnapshotArray<Actor> children = getChildren();
		// Swap sort in descending depth, done in place on the group's own child array, so the new
		// order remains after drawing. AnimationImage uses its z field and other actors use
		// getZIndex. Depths 1, 3, 2 become 3, 2, 1, so higher z is drawn first and ends up
		// underneath.
		for(int i = 0; i < children.size; i++){
			for(int j=i+1; j < children.size; j++){
				Actor a = children.items[i];
				Actor b = children.items[j];
				float zi = (a instanceof AnimationImage)?((AnimationImage)a).z :a.getZIndex();
				float zj = (b instanceof AnimationImage)?((AnimationImage)b).z:b.getZIndex();
				if(zi < zj){
					Actor temp = children.items[i];
					children.items[i] = children.items[j];
					children.items[j] = temp;
				}
			}
		}
		
		Actor[] actors = children.begin();
		Rectangle cullingArea = this.cullingArea;
		if (cullingArea != null) {
			// Draw children only if inside culling area.
			final float cullLeft = cullingArea.x;
			final float cullRight = cullLeft + cullingArea.width;
			final float cullBottom = cullingArea.y;
			final float cullTop = cullBottom + cullingArea.height;
			if (isTransform()) {
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child == null || !child.isVisible())
						continue;
					float x = child.getX();
					float y = child.getY();
					if (x <= cullRight && y <= cullTop
							&& x + child.getWidth() >= cullLeft
							&& y + child.getHeight() >= cullBottom)
						child.draw(batch, alpha);
				}
				batch.flush();
			} else {
				// Without a transform, each child is moved by the group position while drawing and
				// then restored, and the group's own position is zeroed for that time.
				float offsetX = getX(), offsetY = getY();
				setX(0);
				setY(0);
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child == null || !child.isVisible())
						continue;
					float x = child.getX();
					float y = child.getY();
					if (x <= cullRight && y <= cullTop
							&& x + child.getWidth() >= cullLeft
							&& y + child.getHeight() >= cullBottom) {
						child.setX(x + offsetX);
						child.setY(y + offsetY);
						child.draw(batch, alpha);
						child.setX(x);
						child.setY(y);
					}
				}
				setX(offsetX);
				setY(offsetY);
			}
		} else {
			if (isTransform()) {
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child == null || !child.isVisible())
						continue;
					child.draw(batch, alpha);
				}
				batch.flush();
			} else {
				float offsetX = getX(), offsetY = getY();
				setX(0);
				setY(0);
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child == null || !child.isVisible())
						continue;
					float x = child.getX();
					float y = child.getY();
					child.setX(x + offsetX);
					child.setY(y + offsetY);
					child.draw(batch, alpha);
					child.setX(x);
					child.setY(y);
				}
				setX(offsetX);
				setY(offsetY);
			}
		}
		children.end();
	}
	
	private Rectangle cullingArea;
	/**
	 * Kept locally as well as in Group so drawChildren can read the area.
	 */
	public void  setCullingArea(Rectangle cullingArea){
		super.setCullingArea(cullingArea);
		this.cullingArea = cullingArea;
	}
}
