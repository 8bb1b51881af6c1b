/*
 * Lists the two menu texture atlases, which Assets also queues whenever the public state loads.
 */
package com.evdevel.gdx.core.assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class LoadMenuAssets extends LoadObjectAssets {

	public LoadMenuAssets(GameAssetManager assetManager) {
		super(assetManager);
	}
	
	@Override
	public void buildAssets() {
	    putAssetMaping("menu/menubg.pack", TextureAtlas.class);
	    putAssetMaping("menu/menu.pack", TextureAtlas.class);
	}


}
