/*
 * Lists the three texture atlases used by the home state; loading and caching are inherited from
 * LoadObjectAssets.
 */
package com.evdevel.gdx.core.assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class LoadHomeAssets extends LoadObjectAssets {

	public LoadHomeAssets(GameAssetManager assetManager) {
		super(assetManager);
	}
	
	@Override
	public void buildAssets() {
		putAssetMaping("home/home.pack", TextureAtlas.class);
		putAssetMaping("home/homebg.pack", TextureAtlas.class);
		putAssetMaping("cai/cailiao.pack", TextureAtlas.class);
	}
}
