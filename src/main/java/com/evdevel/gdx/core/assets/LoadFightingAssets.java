/*
 * Lists the two texture atlases used by the fight state; LoadObjectAssets does the loading and
 * caching.
 */
package com.evdevel.gdx.core.assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class LoadFightingAssets extends LoadObjectAssets {

	public LoadFightingAssets(GameAssetManager assetManager) {
		super(assetManager);
	}
	
	   @Override
	    public void buildAssets() {
			putAssetMaping("core/core.pack", TextureAtlas.class);
			putAssetMaping("core/corebg.pack", TextureAtlas.class);
	    }


}
