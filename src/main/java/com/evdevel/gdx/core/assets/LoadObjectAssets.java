/*
 * Base for one set of asset files. Subclasses list path-to-type pairs in buildAssets, and
 * loadAssets queues them on the shared manager. After loading, getTextures turns each loaded file
 * into a cached object in ResFactory under its path. unloadAssets releases them and empties the
 * list, so the next load starts again from buildAssets.
 */
package com.evdevel.gdx.core.assets;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.editor.bone.Animations;
import com.evdevel.gdx.core.editor.normal.ArcticAction;

import java.util.HashMap;
import java.util.Map;

public class LoadObjectAssets {

	protected GameAssetManager assetManager;
	
	protected ResFactory resFactory = ResFactory.getRes();
	
	/**
	 * Maps asset path to asset type. As a HashMap it queues paths in no fixed order, and a
	 * repeated path keeps only the last type.
	 */
	protected Map<String,Class<?> > assetMaping;
	
	public LoadObjectAssets(GameAssetManager assetManager) {
		this.assetManager = assetManager;
		assetMaping = new HashMap<String, Class<?>>();
	}
	
	
	/**
	 * 存放资源
	 */
	public void putAssetMaping(String key, Class<?> value){
		// Animation paths already cached in ResFactory are left out, so they are not loaded twice;
		// other types are always listed.
		if(value.equals(Animations.class)){
			if(!resFactory.getAnimationsMap().containsKey(key)){
				assetMaping.put(key, value);
			}
		}else if(value.equals(ArcticAction.Anim[].class)){
		    if(!resFactory.getAnimsMap().containsKey(key)){
                assetMaping.put(key, value);
            }
		}else{
			assetMaping.put(key, value);
		}
	}
	
	public void loadAssets(){
		// Refills the map on each call; paths already present are overwritten, not duplicated.
		buildAssets();
		//异步加载
		for(String key:assetMaping.keySet()){
			assetManager.load(key, assetMaping.get(key));
		}
	}
	
	/**
	 * 创建所有资源
	 */
	public void buildAssets(){
	    // The base set lists nothing and only prints itself.
	    System.out.println(this);
	}
	

    public void unloadAssets(){
        for(String key:assetMaping.keySet()){
            // Only files that finished loading are unloaded, and their paths are dropped from the
            // skin, music and sound caches. The animation caches are left as they are.
            if(assetManager.isLoaded(key, assetMaping.get(key))){
                assetManager.unload(key);
                //清理工厂
                resFactory.removeDrawable(key);
                resFactory.removeMusic(key);
                resFactory.removeSound(key);
            }
        }
        // Clearing makes the next loadAssets start again from buildAssets.
        assetMaping.clear();
    }

    
    
    /**
     * 初始化音乐的音量与背景音乐
     */
    protected Music setMusic(Music music,boolean loop,float volume){
        music.setLooping(loop);
        music.setVolume(volume);
        // Returns the same object so the call can be chained.
        return music;
    }
    
    /**
     * 将所有纹理对象实例化
     */
    protected void getTextures(){
        for(String key:assetMaping.keySet()){
            Class<?> type = assetMaping.get(key);
            if(type.equals(TextureAtlas.class)){
                // An atlas is wrapped in a new Skin so its regions can be found by name through
                // ResFactory.getDrawable.
                Skin skin = new Skin();
                skin.addRegions((TextureAtlas) assetManager.get(key, type));
                resFactory.putDrawable(key, skin);
            }else if(type.equals(Music.class)){
                Music music = (Music) assetManager.get(key, type);
                //初始化音量，循环播放
                setMusic(music, true, Director.getIntance().music_volume);
                resFactory.putMusic(key, music);
            }else if(type.equals(Sound.class)){
                Sound sound = (Sound) assetManager.get(key, type);
                resFactory.putSound(key, sound);
            }else if(type.equals(Skin.class)){
                Skin skin = (Skin) assetManager.get(key, type);
                // 使字体可以放大
                for (BitmapFont font : skin.getAll(BitmapFont.class).values()) {
                    // Linear filtering on the font textures keeps text smooth when it is scaled
                    // up.
                    font.getRegion().getTexture()
                            .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                }
                resFactory.putDrawable(key, skin);
            }else if(type.equals(Animations.class)){
            	Animations animations = (Animations) assetManager.get(key,type);
            	resFactory.putAnimations(key,animations);
            }else if(type.equals(ArcticAction.Anim[].class)){
            	ArcticAction.Anim[] anims = (ArcticAction.Anim[]) assetManager.get(key,type);
            	resFactory.putAnims(key,anims);
            }
        }
    }
    
    /**
     * 声音与其他操作
     */
    protected void loadTextures(){
       
    }
    
}
