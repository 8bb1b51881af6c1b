/*
 * Loads bone-animation data as an asset for the AssetManager. loadAsync builds an Animations
 * object from the file name on the manager's worker thread and keeps it in a field. The following
 * loadSync call for that file hands it back.
 */
package com.evdevel.gdx.core.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.evdevel.gdx.core.editor.bone.Animations;

public class AnimationsLoader  extends AsynchronousAssetLoader<Animations, AnimationsLoader.AnimationsParameter>{
	
	/**
	 * Carries the result from loadAsync to the loadSync call that follows for the same file.
	 */
	private Animations animations;
	
	public AnimationsLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName,
			FileHandle file, AnimationsParameter parameter) {
		// Only the file name is passed on, so the Animations constructor resolves and reads the
		// file itself; the resolver and handle are not used.
		animations = new Animations(fileName);
	}

	@Override
	public Animations loadSync(AssetManager manager, String fileName,
			FileHandle file, AnimationsParameter parameter) {
		
		return animations;
	}

	
	@Override
	public Array<AssetDescriptor> getDependencies(String fileName,
			FileHandle file, AnimationsParameter parameter) {
		// Null tells the AssetManager that this asset has no dependencies to queue first.
		return null;
	}
	
	public static class AnimationsParameter extends AssetLoaderParameters<Animations> {}


	
	
}
