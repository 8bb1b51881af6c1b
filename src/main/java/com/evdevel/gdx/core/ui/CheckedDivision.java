/*
 * A scene2d Button that also paints a check image over its full bounds: checkboxOn when checked
 * and checkboxOff otherwise, on top of an optional background. The z value set by setIconZIndex
 * picks the layering. When z is zero or more, the Button's own drawing goes under the check image,
 * and when z is negative it goes over it. The preferred size is the Button's own, widened to
 * checkboxOn's minimum size.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * 选中码
 * @see CheckedPane
 *
 */
public class CheckedDivision extends Button {
	public static class CheckedDivisionStyle extends ButtonStyle {
		Drawable checkboxOn;
		Drawable checkboxOff;
		Drawable backgroud;

		public CheckedDivisionStyle() {
		}

		public CheckedDivisionStyle(Drawable checkboxOn, Drawable checkboxOff) {
			this.checkboxOn = checkboxOn;
			this.checkboxOff = checkboxOff;
		}

		public CheckedDivisionStyle(Drawable checkboxOn, Drawable checkboxOff, Drawable backgroud) {
			this.checkboxOn = checkboxOn;
			this.checkboxOff = checkboxOff;
			this.backgroud = backgroud;
		}
	}

	private Drawable image;
	private CheckedDivisionStyle style;

	public CheckedDivision(Skin skin) {
		// Skin.get with only a class looks up the style registered under the name default.
		this(skin.get(CheckedDivisionStyle.class));
		setSkin(skin);
	}

	public CheckedDivision(Skin skin, String styleName) {
		this(skin.get(styleName, CheckedDivisionStyle.class));
		setSkin(skin);
	}

	public CheckedDivision(CheckedDivisionStyle style) {
		super(style);
		// Stored before the size calls below, since getPrefWidth and getPrefHeight read this
		// field.
		this.style = style;
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (style.backgroud != null)
			style.backgroud.draw(batch, getX(), getY(), getWidth(), getHeight());
		if (z>=0) {
			super.draw(batch, parentAlpha);
		}

		// If checkboxOn is null, checkboxOff is shown even when the button is checked.
		if (isChecked() && style.checkboxOn != null)
			image = style.checkboxOn;
		else
			image = style.checkboxOff;
		Color color = getColor();
		// Tints the check image with the actor's color, with its alpha scaled by the parent's
		// alpha.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		image.draw(batch, getX(), getY(), getWidth(), getHeight());
		if (z<0) {
			super.draw(batch, parentAlpha);
		}
	}

	public float getPrefWidth() {
		float width = super.getPrefWidth();
		if (style.checkboxOn != null)
			width = Math.max(width, style.checkboxOn.getMinWidth());
		return width;
	}

	public float getPrefHeight() {
		float height = super.getPrefHeight();
		if (style.checkboxOn != null)
			height = Math.max(height, style.checkboxOn.getMinHeight());
		return height;
	}

	public void setStyle(ButtonStyle style) {
		if (!(style instanceof CheckedDivisionStyle))
			throw new IllegalArgumentException("style must be a TextButtonStyle.");
		super.setStyle(style);
		this.style = (CheckedDivisionStyle) style;
	}
	protected int z;
	public void setIconZIndex(int z) {
		this.z = z;
	}
}
