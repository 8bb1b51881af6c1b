/*
 * Does the same glyph-by-glyph reveal as BitmapFontCache, but takes its target count from the sum
 * of the superclass's private idx array. That array is read through a reflected field that init
 * prepares in both constructors. next lets a caller skip ahead: the first call shows all the text,
 * and a later call reports that it is complete.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.lang.reflect.Field;

public abstract class BitmapFontCacheEx extends com.badlogic.gdx.graphics.g2d.BitmapFontCache {
	private float t = 0, speed = 0.02f;
	private Field field;
	private boolean end = false;
	public void setSpeed(float speed)
	{
		this.speed = speed;
	}

	abstract public void onEnd();

	public BitmapFontCacheEx(BitmapFont font) {
		super(font);
		init();
	}

	public BitmapFontCacheEx(BitmapFont bitmapFont, boolean integer) {
		super(bitmapFont,integer);
		init();
	}

	private int cidx = 0;

	@Override
	public void clear() {
		super.clear();
		cidx = 0;
		end = false;
	}

	@Override
	public void draw(SpriteBatch spriteBatch) {
		spriteBatch.draw(getFont().getRegion().getTexture(), getVertices(), 0, cidx);
	}

	public void act(float delta) {
		t += delta;
		if (t > speed) {
			t = 0;
			int c = getCount();
			if(cidx<c)
				cidx+=20;
			else if(c>0&&!end)
			{
				end= true;
				onEnd();
			}
		}
	}

	/**
	 * While text is still appearing, this returns false and jumps cidx to the full count. The
	 * following act then finds cidx not below the count and fires onEnd.
	 */
	public boolean next()
	{
		if(cidx==getCount())
		{
			return true;
		}else{
			cidx = getCount();
			return false;
		}
	}
	
	private int getCount() {
		int c = 0;
		try {
			int[] idx = (int[]) field.get(this);
			for (int i = 0; i < idx.length; i++) {
				c += idx[i];
			}
			return c;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Reached only when the reflective read fails. A count of 0 keeps act from ever firing
		// onEnd.
		return 0;
	}

	private void init() {
		try {
			Field f = com.badlogic.gdx.graphics.g2d.BitmapFontCache.class.getDeclaredField("idx");
			f.setAccessible(true);
			field = f;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
