/*
 * Process-wide cache of loaded objects, keyed by asset path. It holds skins (atlases wrapped as
 * skins), music, sounds and two kinds of animation data. The loaders fill and prune it, and game
 * code reads by path or searches all skins for a drawable by region name. Put, get and remove lock
 * the one map they touch.
 */
package com.evdevel.gdx.core.assets;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.editor.bone.Animations;
import com.evdevel.gdx.core.editor.normal.ArcticAction;

import java.util.HashMap;
import java.util.Map;

public class ResFactory {

    /**
     * Created when the class is loaded and shared through getRes.
     */
    private static final ResFactory skinFactory = new ResFactory();
    private Map<String, Skin> skinsMap;
    private Map<String, Music> musicMap;
    private Map<String, Sound> soundMap;
    
    private Map<String,Animations> animationsMap;
    
    private Map<String,ArcticAction.Anim[]> animsMap;
    

    private ResFactory() {
        skinsMap = new HashMap<String, Skin>();
        musicMap = new HashMap<String, Music>();
        soundMap = new HashMap<String, Sound>();
        
        animationsMap = new HashMap<String, Animations>();
        animsMap = new HashMap<String, ArcticAction.Anim[]>();
    }

    public static ResFactory getRes() {
        // Returns the instance built at class load, so the loaders and game code share one set of
        // caches.
        return skinFactory == null ? new ResFactory() : skinFactory;
    }

    public void putDrawable(String key, Skin value) {
        synchronized (skinsMap) {
            skinsMap.put(key, value);
        }
    }
    
    /**
     * Removing a path that is not cached does nothing.
     */
    public void removeDrawable(String key){
        synchronized (skinsMap) {
            if(skinsMap.containsKey(key)){
                skinsMap.remove(key);
            }
        }
    }
    
    public  Skin getSkin(String key){
        synchronized (skinsMap) {
            return skinsMap.get(key);
        }
    }

    public Drawable getDrawable(String name) {
        return getDrawable(name, Drawable.class);
    }

    /**
     * Tries each skin in map order, so with duplicate region names the result depends on HashMap
     * order. For example, getDrawable("btn", TextureRegion.class) returns the region from the
     * first skin that has a non-null drawable named btn.
     */
    public <T> T getDrawable(String name, Class<T> type) {
        // 依次在各个皮肤中查找，找不到或取值出错时继续查找下一个皮肤
        for (Skin skin : skinsMap.values()) {
            Object texture;
            try {
                Drawable drawable = skin.getDrawable(name);
                if (drawable == null) {
                    continue;
                }
                if (type == Drawable.class) {
                    texture = skin.getDrawable(name);
                } else if (type == TextureRegion.class) {
                    texture = skin.getRegion(name);
                } else if (type == NinePatch.class) {
                    texture = skin.getPatch(name);
                } else if (type == Sprite.class) {
                    texture = skin.getSprite(name);
                } else {
                    // An unsupported type skips every skin, so the method returns null.
                    continue;
                }
            } catch (Exception e) {
                // A skin that has no entry for the name, or fails to convert it, throws; the
                // search then moves on to the next skin.
                continue;
            }
            return (T) texture;
        }
        return null;
    }
    
    public Skin getSkin(){
        // Null until the public set has been built, because LoadPubAssets registers the skin under
        // this path.
        return getSkin("skin/default.json");
    }

    public void putMusic(String key,Music value){
        synchronized (musicMap) {
            musicMap.put(key, value);
        }
    }
    
    public void removeMusic(String key){
        synchronized (musicMap) {
            if(musicMap.containsKey(key)){
                musicMap.remove(key);
            }
        }
    }
    
    public Music getMusic(String name) {
        synchronized (musicMap) {
            return musicMap.get(name);
        }
    }
    
    public void putSound(String key,Sound value){
        synchronized (soundMap) {
            soundMap.put(key, value);
        }
    }
    
    public void removeSound(String key){
        synchronized (soundMap) {
            if(soundMap.containsKey(key)){
                soundMap.remove(key);
            }
        }
        
    }
    
    
    /**
     * 播放音效
     */
    public  void playSound(String name) {
        synchronized (soundMap) {
            Sound sound = soundMap.get(name);
            if(sound!=null){
                // The volume is read at play time, so a change on Director applies to the next
                // play.
                sound.play(Director.getIntance().sound_volume);
            }
        }
        
    }
    
    public  void playloop(String name) {
        synchronized (soundMap) {
            Sound sound = soundMap.get(name);
            if(sound!=null){
                // Starts a looping instance at the current sound volume; playStop ends it.
                sound.loop(Director.getIntance().sound_volume);
            }
        }
        
    }
    
    public  void playStop(String name) {
        synchronized (soundMap) {
            Sound sound = soundMap.get(name);
            if(sound!=null){
                // libGDX Sound.stop() stops every playing instance of that sound.
                sound.stop();
            }
        }
        
    }
 
    
    public void putAnimations(String key,Animations value){
        synchronized (animationsMap) {
            animationsMap.put(key, value);
        }
    }
    
    public Animations getAnimations(String name) {
        synchronized (animationsMap) {
            return animationsMap.get(name);
        }
    }
    
    public Map<String, Animations> getAnimationsMap(){
    	// Returns the map itself rather than a copy; LoadObjectAssets checks it to skip animations
    	// that are already cached.
    	return animationsMap;
    }
    
    /**
     * Clears only the cache; the AssetManager still holds the loaded assets.
     */
    public void clearAnimations(){
    	synchronized (animationsMap) {
    		animationsMap.clear();
		}
    }
    
    public void putAnims(String key,ArcticAction.Anim[] value){
        synchronized (animsMap) {
            animsMap.put(key, value);
        }
    }
    
    public ArcticAction.Anim[] getAnims(String name) {
        synchronized (animsMap) {
            return animsMap.get(name);
        }
    }
    
    public Map<String, ArcticAction.Anim[]> getAnimsMap(){
        // Like getAnimationsMap, this returns the live map, which putAssetMaping reads to avoid
        // reloading frame arrays.
        return animsMap;
    }
    
    public void clearAnims(){
        synchronized (animsMap) {
            animsMap.clear();
        }
    }

}
