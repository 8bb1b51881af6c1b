/*
 * A table that shows its children with a background that blinks between the style's two drawables.
 * act switches an index between 0 and 1 after more than interval milliseconds of wall-clock time.
 * draw paints the bright or dark drawable for that index over the full bounds. The z value from
 * setIconZIndex decides whether the children are drawn before or after that frame. The preferred
 * size is the largest of the table's own size and the two drawables' minimum sizes, so a style
 * must be set before any size is read.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.layout.Table;

/**
 * @category 闪烁按钮（通常是一些特殊标记，如最近推出、新手引导等）
 * 
 * 
 */
public class FlashButton extends Table {

	private FlashButtonStyle style;
	private Actor icon;

	private float interval = 200;
	private long lastTime;
	private int index;
	private int z;

	/**
	 * 闪烁按钮
	 * @param icon          图标
	 * @param skin          皮肤
	 */
	public FlashButton(Actor icon, Skin skin) {
		super(skin);
		// setStyle has to come first because getPrefWidth and getPrefHeight read style. The size
		// is taken before the icon is added, so it reflects only the table and the style.
		setStyle(skin.get(FlashButtonStyle.class));
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		this.icon = icon;
		add(this.icon);

	}

	/**
	 * 闪烁按钮
	 * @param icon            图标
	 * @param skin            皮肤
	 * @param styleName       在皮肤中定义的样式名
	 */
	public FlashButton(Actor icon, Skin skin, String styleName) {
		super(skin);
		setStyle(skin.get(styleName, FlashButtonStyle.class));
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		this.icon = icon;
		add(this.icon);
	}
	
	/**
	 * 设置icon的zIndex,如果小于0则表示在背景下(最底层),否则在背景上(最顶层);默认在背景上
	 * @param z
	 */
	public void setIconZIndex(int z){
		this.z = z;
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// If z is below zero, the children, including the icon, are drawn first and the frame
		// covers them. If z is zero or above, which is the default, the frame is drawn first.
		if(z<0){
			super.draw(batch, parentAlpha);
		}
		switch (index) {
		case 0:// 明
			style.bright.draw(batch, getX(), getY(), getWidth(), getHeight());
			break;
		case 1:// 暗
			style.dark.draw(batch, getX(), getY(), getWidth(), getHeight());
			break;
		default:
			break;
		}
		
		if(z>=0){
			super.draw(batch, parentAlpha);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Uses the system clock rather than delta. lastTime starts at 0, so the first act switches
		// at once. After that, with interval 200, a switch happens on the first act more than 200
		// ms after the last one.
		long now = System.currentTimeMillis();
		if (now - lastTime > interval) {
			index++;
			index %= 2;
			lastTime = now;
		}
	}

	/** Sets the style for this button. */
	public void setStyle(FlashButtonStyle style) {
		if (style == null)
			throw new IllegalArgumentException("style cannot be null.");
		this.style = style;
	}

	@Override
	public float getPrefWidth() {
		float width = super.getPrefWidth();
		if (style.bright != null)
			width = Math.max(width, style.bright.getMinWidth());
		if (style.dark != null)
			width = Math.max(width, style.dark.getMinWidth());
		return width;
	}

	@Override
	public float getPrefHeight() {
		float height = super.getPrefHeight();
		if (style.bright != null)
			height = Math.max(height, style.bright.getMinHeight());
		if (style.dark != null)
			height = Math.max(height, style.dark.getMinHeight());
		return height;
	}

	/**
	 * 
	 * @category FlashButton的style
	 */
	public static class FlashButtonStyle {
		public Drawable bright;
		public Drawable dark;

		public FlashButtonStyle() {
		}

		public FlashButtonStyle(Drawable bright, Drawable dark) {
			this.bright = bright;
			this.dark = dark;
		}
	}

}
