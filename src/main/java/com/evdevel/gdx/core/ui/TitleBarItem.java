/*
 * A selectable tab made of two overlaid panels, one backed by the style's selected region and one
 * by its unselected region, each holding its own title actor. Each constructor fetches a
 * TitleBarItemStyle from the skin, by class or by name, sizes the item, records a font scale and
 * then calls init, which builds both panels according to the title object's runtime type.
 * setSelected then shows exactly one panel. Before the first call both panels are visible, and the
 * selected panel draws on top because it is added last. setMarginTop and setMarginLeft pad both
 * titles alike so they line up.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.layout.Table;

/**
 * 选项卡按钮
 */
public class TitleBarItem extends Table {

	/**
	 * Title actors of the unselected and selected panels, created in init.
	 */
	public Actor noselTitle, selTitle;

	private TitleBarItemStyle style;
	public Table seldiv, noseldiv;
	/**
	 * A Label, TextureRegion or String; init chooses how to build the titles from its runtime
	 * type.
	 */
	private Object titleName;
	private boolean isSelected;
	/**
	 * Font scale applied only to Label titles; it is 1 in the constructors that take no scale.
	 */
	private float scale;

	public TitleBarItem(Object titleName, Skin skin) {
		super(skin);
		this.titleName = titleName;
		// The style must be set before sizing, since getPrefWidth and getPrefHeight read its
		// regions.
		this.setStyle(skin.get(TitleBarItemStyle.class));
		// Sizing runs before init adds any panels, so the size comes from the table itself and the
		// style regions, not from the title.
		this.setWidth(getPrefWidth());
		this.setHeight(getPrefHeight());
		this.setTouchable(Touchable.enabled);
		this.scale=1f;
		init();
	}
	public TitleBarItem(Object titleName, Skin skin,float scale) {
		super(skin);
		this.titleName = titleName;
		this.setStyle(skin.get(TitleBarItemStyle.class));
		this.setWidth(getPrefWidth());
		this.setHeight(getPrefHeight());
		this.setTouchable(Touchable.enabled);
		this.scale=scale;
		init();
	}

	public TitleBarItem( Object titleName,Skin skin,String styleName, float scale) {
		super(skin);
		this.titleName = titleName;
		this.setStyle(skin.get(styleName, TitleBarItemStyle.class));
		this.setWidth(getPrefWidth());
		this.setHeight(getPrefHeight());
		this.setTouchable(Touchable.enabled);
		this.scale=scale;
		init();
	}
	public TitleBarItem(Object titleName,Skin skin, String styleName) {
		super(skin);
		this.titleName = titleName;
		this.setStyle(skin.get(styleName, TitleBarItemStyle.class));
		this.setWidth(getPrefWidth());
		this.setHeight(getPrefHeight());
		this.setTouchable(Touchable.enabled);
		this.scale=1f;
		init();
	}

	public void init() {
		seldiv = new Table(style.selected);
		noseldiv = new Table(style.noselected);
		if (titleName instanceof Label) {
			noselTitle = (Actor) titleName;
		 	((Label)noselTitle).setFontScale(scale);
			// The selected title is a separate Label with the same text and style, since one actor
			// cannot sit in both panels.
			selTitle = new Label(((Label) titleName).getText(),
					((Label) titleName).getStyle());
			((Label)selTitle).setFontScale(scale);
		} else if (titleName instanceof TextureRegion) {
			noselTitle = new Image((TextureRegion) titleName);
			selTitle = new Image((TextureRegion) titleName);
		}else if(titleName instanceof String){
			// String titles use the buttonUse label style from the ResFactory skin, not the skin
			// given to the constructor, and they ignore scale.
			noselTitle = new Label(""+titleName, ResFactory.getRes().getSkin(), "buttonUse");
			selTitle = new Label(""+titleName, ResFactory.getRes().getSkin(), "buttonUse");
		}
		noseldiv.superAdd(noselTitle);
		seldiv.superAdd(selTitle);
		addActor(noseldiv);
		addActor(seldiv);
	}

	/**
	 * 刷新title位置
	 */
	public void setMarginTop(float marginTop) {
		// Needs init to have run. Both panels get the same padding so the title stays in place
		// when the selection flips.
		noseldiv.getCell(noselTitle).padTop(marginTop);
		seldiv.getCell(selTitle).padTop(marginTop);
	}

	public void setMarginLeft(float marginLeft) {
		noseldiv.getCell(noselTitle).padLeft(marginLeft);
		seldiv.getCell(selTitle).padLeft(marginLeft);
	}

	public void setSelected(boolean Selected) {
		this.isSelected = Selected;
		if (isSelected) {
			seldiv.setVisible(true);
			noseldiv.setVisible(false);
		} else {
			seldiv.setVisible(false);
			noseldiv.setVisible(true);
		}
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setStyle(TitleBarItemStyle style) {
		if (style == null)
			throw new IllegalArgumentException("style cannot be null.");
		this.style = style;
	}

	@Override
	public float getPrefWidth() {
		// Takes the widest of the table's own preferred width and the two regions, skipping a null
		// region; for example, 80, 120 and 100 give 120.
		float width = super.getPrefWidth();
		if (style.selected != null)
			width = Math.max(width, style.selected.getRegionWidth());
		if (style.noselected != null)
			width = Math.max(width, style.noselected.getRegionWidth());
		return width;
	}

	@Override
	public float getPrefHeight() {
		float height = super.getPrefHeight();
		if (style.selected != null)
			height = Math.max(height, style.selected.getRegionHeight());
		if (style.noselected != null)
			height = Math.max(height, style.noselected.getRegionHeight());
		return height;
	}

	/**
	 * Pair of background regions looked up from the Skin; either may be null, and a null region is
	 * then left out of the preferred size.
	 */
	static class TitleBarItemStyle {
		public TextureRegion selected, noselected;

		public TitleBarItemStyle() {
		}

		public TitleBarItemStyle(TextureRegion selected,
				TextureRegion noselected) {
			super();
			this.selected = selected;
			this.noselected = noselected;
		}

	}
}
