/*
 * Group that stacks its children in one row (HORIZONTAL) or one column (VERTICAL) with margin
 * between them. It re-lays out on addActor, on a successful removeActor, and on setWidth and
 * setHeight. Layout grows the group to fit its content but never shrinks it, then places children
 * by gravity, a bit mask of LEFT, RIGHT, TOP, BOTTOM and CENTER. superAddActor and
 * superRemoveActor change children without layout, and draw paints an optional background under
 * them.
 */
package com.evdevel.gdx.core.layout;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

public class LinearGroup extends Group{

	/**
	 * Orientation is compared only in layout and gravity only inside the layout methods, so
	 * VERTICAL and CENTER sharing the value 1 does not clash.
	 */
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL =   1;
	public static final int CENTER  = 1;
	/**
	 * Flags are separate bits combined with |; only the exact combinations named in the layout
	 * switches are matched, and any other value falls to the default case.
	 */
	public static final int LEFT    = 2;
	public static final int RIGHT   = 4;
	public static final int TOP     = 8;
	public static final int BOTTOM  = 16;
	
	protected int gravity = CENTER;
	private Drawable background;
	private int orientation = HORIZONTAL;
	/**
	 * Gap between neighbours; setting it does not trigger a layout.
	 */
	protected float margin   = 5;
	/**
	 * Offsets are added to the content length and serve as the start position for gravities that
	 * do not recompute the start.
	 */
	private float offx = 0;
	private float offy = 0;
	public LinearGroup(int orientation) {
		this.orientation = orientation;
	}
	

	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
		layout();
	}
	
	/**
	 * Adds without layout, so several children can be added and layout called once.
	 */
	public void superAddActor(Actor actor){
		super.addActor(actor);
	}
	
	@Override
	public boolean removeActor(Actor actor) {
		if(super.removeActor(actor)){
			layout();
			return true;
		}
		return false;
	}
	public void superRemoveActor(Actor actor){
		super.removeActor(actor);
	}
	
	public void layout(){
		switch (orientation) {
		case HORIZONTAL:
			horLayout();
			break;
		case VERTICAL:
			verLayout();
			break;
		default:
			break;
		}
	}
	/**
	 * Children are placed from last to first, moving upward, so the first child ends up on top.
	 * Example: heights 30 and 20, margin 5, offy 0, group height 100 give h = 55. With CENTER, y
	 * starts at 22.5, so the 20-tall child sits at 22.5 and the 30-tall one at 47.5.
	 */
	private void verLayout(){
		Array<Actor> children = getChildren();
		
		if(children.size == 0)return;
		float width = getWidth();
		float height = getHeight();
		
		float maxw = width;
		float h = offy;
		// Unlike horLayout, invisible children still take space here.
		for(Actor actor : children){
			if(actor.getWidth()>maxw)maxw=actor.getWidth();
			h+=actor.getHeight()+margin;
		}
		// Drops the margin counted after the last child.
		h-=margin;
		width = Math.max(maxw, width);
		height = Math.max(h, height);
		
		// The super setters skip this class's overrides, which would call layout again and
		// recurse.
		super.setWidth(width);
		super.setHeight(height);
		float y = offy;
		int i;
		Actor actor;
		switch (gravity) {
		case CENTER:
			y = (height - h) / 2;
			for ( i = children.size-1; i > -1; i--) {
				actor = children.get(i);
				actor.setX((width - actor.getWidth()) / 2);
				actor.setY(y);
				y += actor.getHeight()+margin;
			}
			break;
		// Pins x to 0 while centring the stack vertically.
		case LEFT | CENTER:
			y = (height - h) / 2;
			for ( i = children.size-1; i > -1; i--) {
				actor = children.get(i);
				actor.setX(0);
				actor.setY(y);
				y += actor.getHeight()+margin;
			}
			break;
		case RIGHT:
		// Stacks upward from offy, right-aligned to maxw, which equals the final width here.
		case BOTTOM | RIGHT:
			for ( i = children.size-1; i > -1; i--) {
				actor = children.get(i);
				actor.setX(maxw - actor.getWidth());
				actor.setY(y);
				y += actor.getHeight()+margin;
			}
			break;
		case RIGHT | CENTER:
			y = (height - h) / 2;
			for ( i = children.size-1; i > -1; i--) {
				actor = children.get(i);
				actor.setX(maxw - actor.getWidth());
				actor.setY(y);
				y += actor.getHeight()+margin;
			}
			break;
		case TOP:
		case TOP | LEFT:
			// h includes offy, so the top child's upper edge sits offy below the group's top.
			y = height - h;
			for ( i = children.size-1; i > -1; i--) {
				actor = children.get(i);
				actor.setX(0);
				actor.setY(y);
				y += actor.getHeight()+margin;
			}
			break;
		case TOP | CENTER:
			y = height - h;
			for ( i = children.size-1; i > -1; i--) {
				actor = children.get(i);
				actor.setX((width - actor.getWidth()) / 2);
				actor.setY(y);
				y += actor.getHeight()+margin;
			}
			break;
		case TOP | RIGHT:
			y = height - h;
			for ( i = children.size-1; i > -1; i--) {
				actor = children.get(i);
				actor.setX(maxw - actor.getWidth());
				actor.setY(y);
				y += actor.getHeight()+margin;
			}
			break;
		case BOTTOM | CENTER:
			for ( i = children.size-1; i > -1; i--) {
				actor = children.get(i);
				actor.setX((width - actor.getWidth()) / 2);
				actor.setY(y);
				y += actor.getHeight()+margin;
			}
			break;
		default:
			for ( i = children.size-1; i > -1; i--) {
				actor = children.get(i);
				actor.setX(0);
				actor.setY(y);
				y += actor.getHeight()+margin;
			}
			break;
		}
	}
	/**
	 * Only visible children add to the row width and advance x, but invisible ones are still moved
	 * to the current x. Example: visible widths 40 and 60, margin 5, offx 0, group width 200 give
	 * w = 105. With CENTER, x starts at 47.5, so the children sit at 47.5 and 92.5.
	 */
	private void horLayout(){
		Array<Actor> children = getChildren();
		if(children.size == 0)return;
		
		float width = getWidth();
		float height = getHeight();
		
		float maxh = height;
		float w = offx;
		
		for(Actor actor : children){
			if(actor.isVisible()){
				if(actor.getHeight()>maxh)maxh=actor.getHeight();
				w+=actor.getWidth()+margin;
			}
			
		}
		// If every child is invisible, w ends at offx - margin, so the width stays unchanged.
		w-=margin;
		
		width = Math.max(w, width);
		height = Math.max(maxh, height);
		
		super.setWidth(width);
		super.setHeight(height);
		
		float x = offx;
		switch (gravity) {
		case CENTER:
			x = (width - w) / 2;
			for (Actor actor : children) {
				actor.setX(x);
				actor.setY((height - actor.getHeight()) / 2);
				if(actor.isVisible())x += actor.getWidth()+margin;
			}
			break;
		case LEFT | CENTER:
			for (Actor actor : children) {
				actor.setX(x);
				actor.setY((height - actor.getHeight()) / 2);
				if(actor.isVisible())x += actor.getWidth()+margin;
			}
			break;
		case RIGHT:
		case BOTTOM | RIGHT:
			// Right-aligns the row; because w includes offx, offx becomes a gap at the right end.
			x = width - w;
			for (Actor actor : children) {
				actor.setX(x);
				actor.setY(0);
				if(actor.isVisible())x += actor.getWidth()+margin;
			}
			break;
		case RIGHT | CENTER:
			x = width - w;
			for (Actor actor : children) {
				actor.setX(x);
				actor.setY((height - actor.getHeight()) / 2);
				if(actor.isVisible())x += actor.getWidth()+margin;
			}
			break;
		case TOP:
		case TOP | LEFT:
			for (Actor actor : children) {
				actor.setX(x);
				actor.setY(height-actor.getHeight());
				if(actor.isVisible())x += actor.getWidth()+margin;
			}
			break;
		case TOP | CENTER:
			x = (width - w)/2;
			for (Actor actor : children) {
				actor.setX(x);
				actor.setY(height-actor.getHeight());
				if(actor.isVisible())x += actor.getWidth()+margin;
			}
			break;
		case TOP | RIGHT:
			x = width - w;
			for (Actor actor : children) {
				actor.setX(x);
				actor.setY(height - actor.getHeight());
				if(actor.isVisible())x += actor.getWidth()+margin;
			}
			break;
		case BOTTOM | CENTER:
			x = (width - w) / 2;
			for (Actor actor : children) {
				actor.setX(x);
				actor.setY(0);
				if(actor.isVisible())x += actor.getWidth()+margin;
			}
			break;
		default:
			for (Actor actor : children) {
				actor.setX(x);
				actor.setY(0);
				if(actor.isVisible())x += actor.getWidth()+margin;
			}
			break;
		}
		
	}
	@Override
	public void setWidth(float width) {
		// Each resize re-lays out, and layout may then enlarge the size again to fit the content.
		super.setWidth(width);
		layout();
	}
	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		layout();
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		 // Drawn under the children at the group's own position and size, with alpha scaled by
		 // parentAlpha.
		 if (background != null ) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			background.draw(batch, getX(), getY(), getWidth(), getHeight());
		 }
		super.draw(batch, parentAlpha);
	}
	
	public void setMargin(float margin){
		this.margin = margin;
		
	}
	public float getMargin(){
		return margin;
	}
	/**
	 * Like setMargin, setOffx and setOffy, this only stores the value; call layout afterwards to
	 * apply it.
	 */
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public int getGravity() {
		return gravity;
	}

	public void setBackground(Drawable background) {
		this.background = background;
		
	}
	public void setOffx(float offx) {
		this.offx = offx;
		
	}

	public void setOffy(float offy) {
		this.offy = offy;
		
	}
}
