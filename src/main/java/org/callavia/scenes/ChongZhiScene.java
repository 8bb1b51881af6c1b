/*
 * Shows at most the last ten entries of the shared shop list in a fixed-size ListView, adding each
 * one through a ChongZhiAdapter. It also prints the list size and first id to standard output.
 */
package org.callavia.scenes;

import com.evdevel.gdx.core.adapters.ChongZhiAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.utils.Singleton;

import java.util.List;

import org.callavia.scenes.localdata.Shop;

public class ChongZhiScene extends BaseScenes {
	@Override
	public Object setTitle() {
		return ResFactory.getRes().getDrawable("chongzhi111");
	}

	@Override
	public void create() {
		super.create();
		ListView listView = new ListView(800, 350);
		listView.setPosition(100, 50);
		List<Shop> shopList = Singleton.getIntance().getShopList();
		ChongZhiAdapter adapter = new ChongZhiAdapter();
		System.out.println("shopList.size() = " + shopList.size());
		// Reading element 0 requires the shop list to be non-empty when the scene is created.
		System.out.println("shopList 1 = " + shopList.get(0).getId());
		// Starts ten entries before the end, so only the last ten shops (or all of fewer) are listed.
		for (int i = Math.max(0, shopList.size() - 10); i < shopList.size(); i++) {
			adapter.addItem(shopList.get(i));
		}
		// The adapter is filled before it is attached to the list.
		listView.setAdapter(adapter);
		addActor(listView);
	}
}
