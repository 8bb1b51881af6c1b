/*
 * Loads an array of ArcticAction animation frames as an asset for the AssetManager. loadAsync
 * parses the file off the render thread through ArcticAction.load. The following loadSync returns
 * the stored array.
 */
package com.evdevel.gdx.core.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.evdevel.gdx.core.editor.normal.ArcticAction;

public class ArcticLoader  extends AsynchronousAssetLoader<ArcticAction.Anim[], ArcticLoader.ArcticParameter>{
    
    /**
     * Holds the array parsed in loadAsync until loadSync returns it.
     */
    private ArcticAction.Anim[] anims;
    
    public ArcticLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName,
            FileHandle file, ArcticParameter parameter) {
        // ArcticAction.load receives the file name rather than the resolved handle, so the path is
        // resolved inside that method.
        anims = ArcticAction.load(fileName);
    }

    @Override
    public ArcticAction.Anim[] loadSync(AssetManager manager, String fileName,
            FileHandle file, ArcticParameter parameter) {
        
        return anims;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName,
            FileHandle file, ArcticParameter parameter) {
        // Null means no other assets have to finish loading before this one.
        return null;
    }
    
    public static class ArcticParameter extends AssetLoaderParameters<ArcticAction.Anim[]> {}

}
