/*
 * Provides a Label that swaps Label's own glyph cache for a BitmapFontCacheEx, whose timed output
 * is advanced in act and which reports its end through a PrintCallback. The swap happens in
 * setStyle, which Label's constructors call, so every constructor here gets the custom cache when
 * the reflection succeeds.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.lang.reflect.Field;

/**
 * 一字一字显示
 * 
 */
public class PrintLabel extends Label {

	/**
	 * Assigned while Label's constructor runs setStyle; the field has no initializer, so that
	 * value survives the rest of construction.
	 */
	private BitmapFontCacheEx cache;
	private PrintCallback callback;

	public PrintLabel(CharSequence text, Skin skin) {
		super(text, skin);
	}

	public PrintLabel(CharSequence text, LabelStyle style) {
		super(text, style);
	}

	public PrintLabel(CharSequence text, Skin skin, String styleName) {
		super(text, skin, styleName);
	}

	@Override
	public void setStyle(LabelStyle style) {
		if (style == null)
			throw new IllegalArgumentException("style cannot be null.");
		if (style.font == null)
			throw new IllegalArgumentException("Missing LabelStyle font.");
		try {
			Field style_f = Label.class.getDeclaredField("style");
			style_f.setAccessible(true);
			style_f.set(this, style);
			// Rebuilt on each setStyle call, which drops any printing progress held by the
			// previous cache. onEnd reads callback at the moment it fires, so a callback set after
			// construction still takes effect.
			cache = new BitmapFontCacheEx(style.font, style.font.usesIntegerPositions()) {
				@Override
				public void onEnd() {
					if (callback != null) {
						callback.callback(PrintLabel.this);
					}
				}
			};
			Field cache_f = Label.class.getDeclaredField("cache");
			cache_f.setAccessible(true);
			cache_f.set(this, cache);
			invalidateHierarchy();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public PrintLabel(CharSequence text, Skin skin, String fontName, Color color) {
		super(text, skin, fontName, color);
	}

	public PrintLabel(CharSequence text, Skin skin, String fontName, String colorName) {
		super(text, skin, fontName, colorName);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (cache != null) {
			cache.act(delta);
		}
	}

	public void reset() {
		if (cache != null) {
			cache.clear();
		}
	}

	public void setSpeed(float speed) {
		cache.setSpeed(speed);
	}

	public void setCallback(PrintCallback callback) {
		this.callback = callback;
	}

	public interface PrintCallback {
		public void callback(PrintLabel label);
	}

}
