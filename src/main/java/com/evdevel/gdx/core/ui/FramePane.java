/*
 * A table panel that draws a background inset by an offset, then an optional border over the full
 * bounds, then optional corner sprites, then its children on top. The offsets shrink only the
 * background and keep it centred in the pane. Only the border raises the preferred size.
 * setEdgesDrawable builds an inner actor holding four copies of one texture region, each flipped
 * for one corner and scaled by the given factor. It places them from the pane's current bounds on
 * every draw.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.evdevel.gdx.core.layout.Table;

public class FramePane extends Table {

	private EdgesDrawable edgesDrawable;
	private FramePanelStyle style;

	private float offx;
	private float offy;

	public void setOffx(float offx) {
		this.offx = offx;
	}

	public void setOffy(float offy) {
		this.offy = offy;
	}

	/**
	 * Half of each offset goes on each side. With offx 20 on a pane 200 wide at x 10, the
	 * background is drawn from x 20 with width 180.
	 */
	public void setOff(float offx, float offy) {
		setOffx(offx);
		setOffy(offy);

	}


	public FramePane(Skin skin) {
		super(skin);
		setStyle(skin.get(FramePanelStyle.class));
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
	}

	public FramePane(Skin skin ,String styleName) {
		super(skin);
		setStyle(skin.get(styleName, FramePanelStyle.class));
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
	}

	public void setEdgesDrawable(TextureRegion region , float scale ){
		// Each call replaces the earlier corner set. Each corner is drawn at the region's size
		// times scale.
		edgesDrawable = new EdgesDrawable(region, scale);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

		Color color = getColor();
		// The tint is the pane's color, with alpha multiplied by the parent's. It stays set for
		// the background, border and corners drawn below.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// style.backgroud has no null check here, so a style without a background fails on the
		// first draw.
		style.backgroud.draw(batch, getX() + offx / 2, getY() + offy / 2,
				getWidth() - offx, getHeight() - offy);
		
		if (style.border != null)// 画边框
			style.border.draw(batch, getX(), getY(), getWidth(), getHeight());
		
		if(edgesDrawable!=null){
			edgesDrawable.draw(batch, parentAlpha);
		}

		// Children are drawn last, so they sit above the background, border and corners.
		super.draw(batch, parentAlpha);
	}

	/** Sets the style for this widget. */
	public void setStyle(FramePanelStyle style) {
		if (style == null)
			throw new IllegalArgumentException("style cannot be null.");
		this.style = style;
	}

	@Override
	public float getPrefWidth() {
		float width = super.getPrefWidth();
		if (style.border != null)
			width = Math.max(width, style.border.getMinWidth());
		return width;
	}

	@Override
	public float getPrefHeight() {
		float height = super.getPrefHeight();
		if (style.border != null)
			height = Math.max(height, style.border.getMinHeight());
		return height;
	}
	
	public static class FramePanelStyle {
		/** 边框. */
		public Drawable border;
		/** 背景. */
		public Drawable backgroud;

		public FramePanelStyle() {
		}

		public FramePanelStyle(Drawable backgroud) {
			this.backgroud = backgroud;
		}
		
		public FramePanelStyle(Drawable border, Drawable backgroud) {
			this.border = border;
			this.backgroud = backgroud;
		}

	}
	
	class EdgesDrawable extends Actor{
		public static final int LEFT = 0;
		public static final int RIGHT = 1;
		public static final int TOP = 2;
		public static final int BOTTOM = 3;

		private SpriteDrawable[] spriteDrawables;
		private float scale;
		public EdgesDrawable(TextureRegion region , float scale) {
			this.scale = scale;
			// The size is copied from the pane once, here. draw reads the pane's bounds directly
			// instead.
			setSize(FramePane.this.getWidth(), FramePane.this.getHeight());
			spriteDrawables = new SpriteDrawable[4];
			// flipx flipy
			spriteDrawables[LEFT] = getSprite(new Sprite(region), false, false);
			spriteDrawables[RIGHT] = getSprite(new Sprite(region), true, true);
			spriteDrawables[TOP] = getSprite(new Sprite(region), false, true);
			spriteDrawables[BOTTOM] = getSprite(new Sprite(region), true, false);
		}

		public SpriteDrawable getSprite(Sprite sprite, boolean flipX,
				boolean flipY) {
			// Flipping mirrors the texture without changing the sprite's size, so all four copies
			// keep the region's width and height.
			sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
			sprite.flip(flipX, flipY);
			return new SpriteDrawable(sprite);
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			// Example: a pane at (10, 20), sized 200 by 100, with a 16 by 16 region and scale 2,
			// makes each corner 32 by 32. LEFT, unflipped, is drawn at (10, 20), bottom-left.
			// RIGHT, flipped both ways, is drawn at (178, 88), top-right. TOP, flipped vertically,
			// is drawn at (10, 88), top-left. BOTTOM, flipped horizontally, is drawn at (178, 20),
			// bottom-right.
			spriteDrawables[LEFT].draw(batch, FramePane.this.getX() , FramePane.this.getY() , spriteDrawables[LEFT].getMinWidth()*scale, spriteDrawables[LEFT].getMinHeight()*scale);
			spriteDrawables[RIGHT].draw(batch, FramePane.this.getX() +FramePane.this.getWidth()  - spriteDrawables[BOTTOM].getMinWidth()*scale, FramePane.this.getY() +FramePane.this.getHeight() - spriteDrawables[RIGHT].getMinHeight()*scale, spriteDrawables[RIGHT].getMinWidth()*scale, spriteDrawables[RIGHT].getMinHeight()*scale);
			spriteDrawables[TOP].draw(batch, FramePane.this.getX() , FramePane.this.getY() +FramePane.this.getHeight()  - spriteDrawables[TOP].getMinHeight()*scale, spriteDrawables[TOP].getMinWidth()*scale, spriteDrawables[TOP].getMinHeight()*scale);
			spriteDrawables[BOTTOM].draw(batch, FramePane.this.getX() +FramePane.this.getWidth()  - spriteDrawables[BOTTOM].getMinWidth()*scale, FramePane.this.getY() , spriteDrawables[BOTTOM].getMinWidth()*scale, spriteDrawables[BOTTOM].getMinHeight()*scale);
		}
		
		
	}

}
