/*
 * Lays out actors in a vertically scrolling grid of col columns inside a ScrollPane. Actors live
 * in an inner group whose add and remove hooks call update, unless updateimmediately is off; in
 * that case notifyDataSetChanged does it. update fills rows top to bottom and left to right. Each
 * row is as tall as its tallest cell, and the group is as wide as its widest row and at least as
 * tall as the pane.
 */
package com.evdevel.gdx.core.layout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.evdevel.gdx.core.assets.ResFactory;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class GridLayout extends Group {
	/**
	 * Only its background is read: with one set, the minimum content height drops to 93.5% of the
	 * pane height.
	 */
	private ScrollPane.ScrollPaneStyle style;
	private Array<Actor> children;
	private boolean updateimmediately =true;
	/**
	 * Inner container shown in the pane; its overrides keep the grid laid out after each change.
	 */
	private Group group= new Group(){
		@Override
		public void addActor(Actor actor) {
			super.addActor(actor);
			if(updateimmediately)
			update();
		}
		
		@Override
		public boolean removeActor(Actor actor) {
			boolean rs =super.removeActor(actor);
			// Re-lays out only when the actor really was a child.
			if(rs && updateimmediately)
				update();
			return rs;
		}
	};
	private ScrollPane scrollPan;
	private int col;
	private float marginX;
	private float marginY;
	
	public ScrollPane getPane() {
		return scrollPan;
	}
	
	public void setPane(ScrollPane pane) {
		this.scrollPan = pane;
	}

	public GridLayout(int col, float width, float height, String scrollPanyStyleName, float marginX, float marginY) {
		// A null or empty name falls back to the skin's "default" ScrollPane style.
		scrollPanyStyleName = scrollPanyStyleName == null || "".equals(scrollPanyStyleName)?"default":scrollPanyStyleName;
		scrollPan = new ScrollPane(group, ResFactory.getRes().getSkin(), scrollPanyStyleName);
		// Only vertical scrolling is allowed, and the scroll bars stay visible.
		scrollPan.setScrollingDisabled(true, false);
		scrollPan.setFadeScrollBars(false);
		this.col = col;
		this.marginX = marginX;
		this.marginY = marginY;
		addActor(scrollPan);
		//将传进来的宽高传给pane
		scrollPan.setSize(width, height);
		// Calls super.setSize directly, so the overriding setSize does not run update here.
		super.setSize(width, height);
	}
	public Group getGroup() {
		return group;
	}
	
	/**
	 * Manual relayout, needed after adding with updateimmediately off or after changing margins or
	 * actor sizes.
	 */
	public void notifyDataSetChanged(){
		update();
	}
	
	/**
	 * When false, add and remove skip relayout, so a batch of changes can be laid out once through
	 * notifyDataSetChanged.
	 */
	public void setUpdateimmediately(boolean rs){
		updateimmediately = rs;
	}
	
	public GridLayout(int col, float width, float height) {
		this(col, width, height, null);
	}

	public GridLayout(int col, float width, float height, String scrollPanyStyleName) {
		this(col, width, height, scrollPanyStyleName, 0.0f, 0.0f);
	}
	
	@Override
	public void setSize(float width, float height) {
		// Resizes only this outer group; the pane keeps the size it was given at construction.
		super.setWidth(width);
		super.setHeight(height);
		update();
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		update();
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		update();
	}

	public void add(Actor actor) {
		group.addActor(actor);
	}

	public boolean remove(Actor actor) {
		return group.removeActor(actor);
	}

	/**
	 * An index below 0 or at least the child count returns null; otherwise the actor is removed
	 * through the group's hook.
	 */
	public Actor remove(int index) {
		children = group.getChildren();
		synchronized (children) {
			if (index > -1 && index < children.size) {
				Actor actor = children.get(index);
				if (remove(actor)) {
					return actor;
				}
			}

		}
		return null;
	}
	
	/**
	 * Row width sums cell width plus marginX, and row height is the tallest cell plus marginY.
	 * Example: 3 cells of 50x40 with col 2, marginX 10 and marginY 5 give rows 120 and 60 wide,
	 * each 45 tall. The result is 120 by 90, raised to the pane height, e.g. 300, or 280.5 when
	 * the style has a background.
	 */
	public Vector2 getGroupSize(Vector2 vector2, int row){
		float w = 0, h = 0;
		synchronized (children) {
			int count = 0;
			for (int i = 0; i < row; i++) {
				float aw = 0, ah = 0;
				// The last row may be short: with 3 children and col 2, the second row holds 1.
				int length = Math.min(children.size - this.col * i, this.col);
				for (int j = 0; j < length; j++) {
					Actor actor = children.get( count );
					ah = Math.max(actor.getHeight() + marginY, ah);
					aw += actor.getWidth() + marginX;
					count++;
				}
				w = Math.max(aw, w);
				h += ah;
			}
		}
		return style != null && style.background != null ? vector2.set(w, Math.max(h, scrollPan.getHeight() * 0.935f)) : vector2.set(w, Math.max(h, scrollPan.getHeight()));
	}
	
	

	private void update() {
		children = group.getChildren();
		final int len = children.size;
		// Row count is len divided by col, rounded up, so col must be positive: 5 actors in 3
		// columns give 2 rows.
		int row = len / col;
		if (len % col != 0) {
			++row;
		}
		Vector2 vector2 = getGroupSize(new Vector2(), row);
		synchronized (children) {
			int count = 0;
			float h = 0;
			for (int i = 0; i < row; i++) {
				float aw = 0, ah = 0;
				int length = Math.min(len - this.col * i, this.col);
				for (int j = 0; j < length; j++) {
					Actor actor = children.get(count);
					float cw = actor.getWidth() + marginX;
					// ah grows as the row is scanned, so each cell is placed using the tallest
					// height seen so far in its row, not the row's final height.
					ah = Math.max(actor.getHeight() + marginY, ah);
					float ch = ah;
					
					// 在单元格内居中
					float x = aw + (cw - actor.getWidth()) / 2;
					// Counts down from the content top, since scene2d y grows upward: with content
					// height 300, first row, ah 45 and a 40-tall actor, y = 300 - 0 - 45 + 2.5 =
					// 257.5.
					float y = vector2.y - h - ah + (ch - actor.getHeight()) / 2;
					
					actor.setPosition(x, y);
					aw += cw;
					count++;
				}
				h += ah;
			}
		}
		// The group takes the computed content size and is set again as the pane's widget.
		group.setSize(vector2.x, vector2.y);
		scrollPan.setWidget(group);
	}

	public void clearLayout() {
		group.clear();
	}

	public Array<Actor> getItems() {
		return group.getChildren();
	}

	/**
	 * New margins take effect only at the next update.
	 */
	public void setMargin(float marginX, float marginY) {
		setMarginX(marginX);
		setMarginY(marginY);
	}

	public void setMarginY(float marginY) {
		this.marginY = marginY;
	}

	public void setMarginX(float marginX) {
		this.marginX = marginX;
	}


	/**
	 * Kept so getGroupSize can check for a background.
	 */
	public void setStyle(ScrollPane.ScrollPaneStyle style) {
		this.style =  style;
		scrollPan.setStyle(style);
	}
}
