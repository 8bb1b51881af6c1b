/*
 * Builds one icon tile per shop entry each time items are set and keeps them in items_g, so
 * getView returns the same prebuilt group for a position. A static highlight frame, slightly
 * larger than a tile frame, starts on the first tile.
 */
package com.evdevel.gdx.core.adapters;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.ui.Adapter;

import java.util.ArrayList;
import java.util.List;

import org.callavia.scenes.ShopScene;
import org.callavia.scenes.localdata.Shop;

public class ShopAdapter extends Adapter<Shop> {
	/**
	 * Static, so all instances share one highlight, and constructing another adapter replaces it.
	 */
	public static Image frame_oi;
	private Image frame_i, goods_i;
	private Group goods_g;
	private List<Group> items_g;
	private Shop goods;
	private ShopScene ss;
	
	public ShopAdapter(ShopScene shopScene) {
		ss=shopScene;
		items_g=new ArrayList<Group>(50);
		Image frameSample=new Image(ResFactory.getRes().getDrawable("04"));
		frame_oi=new Image(ResFactory.getRes().getDrawable("29"));
		// Sized two units larger than the tile frame and shifted by -1, so it borders the frame by
		// one unit on each side.
		frame_oi.setSize(frameSample.getWidth()+2, frameSample.getHeight()+2);
		frame_oi.setPosition(-1, -1);		
	}

	/**
	 * Each call overwrites goods_g, frame_i and goods_i, so after setItems they refer to the last
	 * tile built.
	 */
	public Group estab_items_g(Shop goods) {
		goods_g = new Group();
		frame_i = new Image(ResFactory.getRes().getDrawable("04"));
		goods_i = new Image(ResFactory.getRes().getDrawable(goods.getId()));
		goods_i.setScale(0.85f);
		goods_i.setPosition(8, 8);

		goods_g.setSize(frame_i.getWidth(), frame_i.getHeight());
		goods_g.addActor(frame_i);
		goods_g.addActor(goods_i);
		goods_g.setScale(0.9f);
		return goods_g;
	}

	@Override
	public void setItems(List<Shop> items) {
		super.setItems(items);
		items_g.clear();
		for(int i=0;i<items.size();i++)
			items_g.add(i, estab_items_g(items.get(i)));
		
		// An actor has one parent, so adding the highlight here removes it from whichever tile
		// held it before.
		if(!items_g.isEmpty())
			items_g.get(0).addActor(frame_oi);
		
	}

	@Override
	public Actor getView(int position) {		
		// The position must be below the item count of the latest setItems call.
		return items_g.get(position);		
	}

	public List<Group> getItems_g() {
		return items_g;
	}
	
	
}
