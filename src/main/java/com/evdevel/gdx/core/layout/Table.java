/*
 * Extends the scene2d Table with constructors that set a texture region, nine-patch, sprite or
 * drawable as the background and size the table to its preferred size. add gives each cell the
 * actor's current width and height, while superAdd keeps the inherited behavior.
 */
package com.evdevel.gdx.core.layout;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.esotericsoftware.tablelayout.Cell;

public class Table extends com.badlogic.gdx.scenes.scene2d.ui.Table {

	public Table() {
		super();

	}

	public Table(Skin skin) {
		super(skin);
	}

	/**
	 * Size is set after the no-argument constructor, so no background is involved.
	 */
	public Table(float width, float height) {
		this();
		setSize(width, height);
	}

	public Table(TextureRegion region) {
		Drawable drawable = new TextureRegionDrawable(region);
		init(drawable);
	}

	public Table(NinePatch region) {
		Drawable drawable = new NinePatchDrawable(region);
		init(drawable);
	}

	public Table(Sprite sprite) {
		Drawable drawable = new SpriteDrawable(sprite);
		init(drawable);
	}

	public Table(Drawable drawable) {
		init(drawable);
	}

	public void init(Drawable drawable) {
		setBackground(drawable);
		// Preferred size is read only after the background is set, so the background can affect
		// it.
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
	}

	public Cell<?> superAdd(Actor actor) {
		return super.add(actor);
	}

	@Override
	public Cell<?> add(Actor actor) {
		// Fixes the cell at the actor's size when add is called; resizing the actor later does not
		// change the cell.
		return super.add(actor).width(actor.getWidth()).height(actor.getHeight());
	}
}
