/*
 * Reveals cached text one glyph at a time. Each act step adds 20 to cidx, the number of vertex
 * floats that draw passes to the batch, which is one four-vertex quad in libgdx's sprite layout.
 * When cidx reaches fontCount()*20, onEnd runs once, until clear resets the state.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class BitmapFontCache extends com.badlogic.gdx.graphics.g2d.BitmapFontCache {
	private float t = 0, speed = 0.02f;
	private boolean end = false;
	public void setSpeed(float speed)
	{
		this.speed = speed;
	}

	 abstract public void onEnd();

	public BitmapFontCache(BitmapFont font) {
		super(font);
	}

	public BitmapFontCache(BitmapFont bitmapFont, boolean integer) {
		super(bitmapFont,integer);
	}

	private int cidx = 0;

	@Override
	public void clear() {
		super.clear();
		cidx = 0;
		end = false;
	}

	abstract public int fontCount();

	@Override
	public void draw(SpriteBatch spriteBatch) {
		spriteBatch.draw(getFont().getRegion().getTexture(), getVertices(), 0, cidx);
	}

	public void act(float delta) {
		t += delta;
		// Any time beyond speed is dropped. At speed 0.02 with 0.016-second frames, a glyph
		// appears every second frame.
		if (t > speed) {
			t = 0;
			int c = fontCount() *20;
			if(cidx<c)
				cidx+=20;
			else if(c>0&&!end)
			{
				end= true;
				onEnd();
			}
		}
	}
}
