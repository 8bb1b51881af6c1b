/*
 * AssetManager that resolves files through a given resolver and adds loaders for the two animation
 * asset types. The no-argument form reads internal files.
 */
package com.evdevel.gdx.core.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.evdevel.gdx.core.editor.bone.Animations;
import com.evdevel.gdx.core.editor.normal.ArcticAction;

public class GameAssetManager extends AssetManager{

	public GameAssetManager() {
		this(new InternalFileHandleResolver());
	}

	public GameAssetManager (FileHandleResolver resolver) {
		super(resolver);
		
		// Uses the same resolver as the built-in loaders, so animation paths resolve the same way.
		setLoader(Animations.class, new AnimationsLoader(resolver));
		setLoader(ArcticAction.Anim[].class, new ArcticLoader(resolver));
	}
	
}
