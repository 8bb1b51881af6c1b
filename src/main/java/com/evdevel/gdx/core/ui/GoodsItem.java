/*
 * A store item cell that stacks a background, an icon for a shop entry, and a selection highlight,
 * in that order. Clicking it hides the highlight of StoreScene.currentItem and shows its own. It
 * then records itself as the current item and asks the StoreScene instance to show its shop.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.interfaces.SingleClickListener;

import org.callavia.scenes.StoreScene;
import org.callavia.scenes.localdata.Shop;

public class GoodsItem extends Group {
	public GoodsItem() {
		// imgBackgroud already holds an image here, because field initializers run before the
		// constructor body even though they are written below it.
		addActor(imgBackgroud);
		imgSelect = new Image(ResFactory.getRes().getDrawable(""));
		addActor(imgSelect);
		setNotClick();
		this.setSize(imgBackgroud.getWidth(), imgBackgroud.getHeight());
		addListener(new SingleClickListener() {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The old item is cleared before this one is set. So clicking the current item
				// again leaves it highlighted.
				StoreScene.currentItem.setNotClick();
				GoodsItem.this.setClick();
				StoreScene.currentItem = GoodsItem.this;
				StoreScene.getInstance().updateInfo(GoodsItem.this.getShop());
			}
		});
	}

	public Shop shop;
	private Image imgBackgroud = new Image(ResFactory.getRes().getDrawable(""));
	private Image imgSelect;
	private Image imgIcon;

	/**
	 * Each call replaces the earlier background, icon and highlight images with new ones.
	 */
	public void update(Shop shop) {
		this.shop = shop;
		clearChildren();
		imgBackgroud = new Image(ResFactory.getRes().getDrawable(""));
		addActor(imgBackgroud);
		imgIcon = new Image(ResFactory.getRes().getDrawable(shop.getId() + ""));
		addActor(imgIcon);
		imgSelect = new Image(ResFactory.getRes().getDrawable(""));
		addActor(imgSelect);
		setNotClick();
		this.setSize(imgBackgroud.getWidth(), imgBackgroud.getHeight());
	}

	public void setNotClick() {
		imgSelect.setVisible(false);
	}

	public void setClick() {
		imgSelect.setVisible(true);
	}

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}
}
