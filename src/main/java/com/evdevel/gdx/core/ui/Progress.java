/*
 * Draws a bar from up to three regions of a ProgressStyle: an optional background at its own size,
 * then the middle region cut to nowwidth, then the front region cut to towidth. setPercent moves
 * both widths at once, while processTo sets only the target and a step size. Each draw call then
 * moves nowwidth one step toward towidth, so the middle layer slides over about twenty frames. The
 * Table's children are drawn last, above the bars.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdx.core.layout.Table;

public class Progress extends Table {
    /**
     * Starts at 100, but towidth and nowwidth start at 0, so the middle and front layers draw
     * nothing until setPercent or processTo is called.
     */
    protected float percent = 100;
    protected ProgressStyle style;
    /**
     * Target width in pixels of the middle region; nowwidth is the width drawn this frame, and add
     * is the per-frame step toward the target.
     */
    protected float towidth;
    protected float nowwidth;
    protected float add;
    /**
     * These offsets shift the middle and front layers only, not the background.
     */
    protected float movex;
    protected float movey;
    protected Runnable runnable = null;
    /**
     * They centre the middle region inside the background and stay 0 when there is no background.
     */
    protected float offx;
    protected float offy;

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * Creates a progress with the specified style.
     * 
     */
    public Progress(ProgressStyle style) {
        // The style must be set first, because the pref size methods read it.
        setStyle(style);
        setWidth(getPrefWidth());
        setHeight(getPrefHeight());
        if (style.backgroud != null) {
            // Region sizes are ints, so the halving truncates: a 201 wide background around a 180
            // wide middle gives 10. A style with a background therefore also needs a middle
            // region.
            offx = (style.backgroud.getRegionWidth() - style.middle.getRegionWidth()) / 2;

            offy = (style.backgroud.getRegionHeight() - style.middle.getRegionHeight()) / 2;
        }
    }

    /**
     * Creates a progress with the style
     * <code>skin.get({@link ProgressStyle});</code>
     * 
     */
    public Progress(Skin skin) {
        this(skin.get(ProgressStyle.class));
    }

    /**
     * Creates a progress with the style
     * <code>skin.get(styleName, {@link ProgressStyle});</code>
     * 
     * @param styleName
     *            Name of the style.
     */
    public Progress(Skin skin, String styleName) {
        this(skin.get(styleName, ProgressStyle.class));
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (!isVisible())
            return;
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        if (style.backgroud != null)
            batch.draw(style.backgroud, getX(), getY(), getOriginX(), getOriginY(), style.backgroud.getRegionWidth(),
                    style.backgroud.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
        // The source width is rounded for the middle layer and truncated for the front layer.
        float w = nowwidth;
        if (style.middle != null)
            batch.draw(style.middle.getTexture(), getX() + offx + movex, getY() + offy + movey, getOriginX(), getOriginY(), w,
                    style.middle.getRegionHeight(), getScaleX(), getScaleY(), getRotation(), style.middle.getRegionX(),
                    style.middle.getRegionY(), Math.round(w), style.middle.getRegionHeight(), false, false);
        w = towidth;
        if (style.front != null)
            batch.draw(style.front.getTexture(), getX() + offx + movex, getY() + offy + movey, getOriginX(), getOriginY(), w,
                    style.front.getRegionHeight(), getScaleX(), getScaleY(), getRotation(), style.front.getRegionX(),
                    style.front.getRegionY(), (int) w, style.front.getRegionHeight(), false, false);

        // The animation advances once per draw call, not per elapsed time, so its pace follows the
        // frame rate and it stops while the actor is hidden.
        if (towidth != nowwidth) {
            if (towidth > nowwidth) {
                nowwidth += Math.min(add, towidth - nowwidth);
            } else {
                nowwidth -= Math.min(add, nowwidth - towidth);
            }
        }

        if (nowwidth < 0)
            nowwidth = 0;
        superDraw(batch, parentAlpha);
    }

    public void superDraw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Clamps to 0..100 and sets both widths, so the bar jumps with no animation: 50 on a 180 wide
     * middle gives 90.
     */
    public void setPercent(float percent) {
        if (percent < 0)
            percent = 0;
        else if (percent > 100)
            percent = 100;
        this.percent = percent;
        this.towidth = style.middle.getRegionWidth() * percent / 100;
        this.nowwidth = towidth;

    }

    /**
     * Negative values become 0, but there is no upper clamp, so a value above 100 gives a target
     * wider than the middle region. The step is a twentieth of the remaining gap; from 0 to 90 it
     * is 4.5, reached after 20 draws. Calling again midway recomputes the step from the current
     * width.
     */
    public void processTo(float percent) {
        if (percent <= 0)
            percent = 0;
        this.percent = percent;
        this.towidth = style.middle.getRegionWidth() * percent / 100;

        add = Math.abs(((towidth - nowwidth) / 20));
    }

    public float getPercent() {
        return percent;
    }

    /**
     * Sets the progress visual style.
     * 
     * @throws IllegalArgumentException
     *             if style is null.
     */
    public void setStyle(ProgressStyle style) {
        if (style == null)
            throw new IllegalArgumentException("style cannot be null.");
        this.style = style;
    }

    /**
     * Progress uses the widest of its style regions as its pref width, if the
     * super width is less than that.
     */
    public float getPrefWidth() {
        float width = super.getPrefWidth();
        if (style.backgroud != null)
            width = Math.max(width, style.backgroud.getRegionWidth());
        if (style.middle != null)
            width = Math.max(width, style.middle.getRegionWidth());
        if (style.front != null)
            width = Math.max(width, style.front.getRegionWidth());
        return width;

    }

    public float getPrefHeight() {
        float height = super.getPrefHeight();
        if (style.backgroud != null)
            height = Math.max(height, style.backgroud.getRegionHeight());
        if (style.middle != null)
            height = Math.max(height, style.middle.getRegionHeight());
        if (style.front != null)
            height = Math.max(height, style.front.getRegionHeight());
        return height;
    }

    /**
     * backgroud and front are optional, while middle is read by setPercent, processTo and the
     * offset code.
     */
    static public class ProgressStyle {
        /** Optional */
        public TextureRegion backgroud;
        public TextureRegion middle;
        public TextureRegion front;

        public ProgressStyle() {
        }

        public ProgressStyle(TextureRegion backgroud, TextureRegion middle, TextureRegion front) {
            this.backgroud = backgroud;
            this.middle = middle;
            this.front = front;
        }

        public ProgressStyle(TextureRegion backgroud, TextureRegion middle) {
            this.backgroud = backgroud;
            this.middle = middle;
        }

        public ProgressStyle(TextureRegion middleIconMiddle) {
            this.middle = middleIconMiddle;
        }

    }

    /**
     * @return the movex
     */
    public float getMovex() {
        return movex;
    }

    /**
     * @param movex
     *            the movex to set
     */
    public void setMovex(float movex) {
        this.movex = movex;
    }

    /**
     * @return the movey
     */
    public float getMovey() {
        return movey;
    }

    /**
     * @param movey
     *            the movey to set
     */
    public void setMovey(float movey) {
        this.movey = movey;
    }
}
