/*
 * Lists the assets shared by every state: the default UI skin, the public atlas, six music tracks
 * and five sound effects. The path fields double as ResFactory keys for later lookups.
 */
package com.evdevel.gdx.core.assets;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class LoadPubAssets extends LoadObjectAssets {

    /**
     * Public path constants; code passes them to ResFactory.getMusic or playSound because the
     * caches are keyed by asset path.
     */
    public static String home_bm = "music/home.ogg";
    public static String zhandou1 = "music/fight1.ogg";
    public static String zhandou2 = "music/fight2.ogg";
    public static String zhandou3 = "music/fight3.ogg";
    public static String zhandou4 = "music/fight4.ogg";
    public static String zhandou5 = "music/fight5.ogg";
    public static String sound_win = "sound/win.ogg";
    public static String sound_fail = "sound/fail.ogg";
    public static String sound_press = "sound/press.ogg";
    public static String sound_getGoods = "sound/getGoods.ogg";
    public static String sound_upLevel = "sound/uplevel.ogg";
    
	public LoadPubAssets(GameAssetManager assetManager) {
		super(assetManager);
	}
	
	@Override
	public void buildAssets() {
	    // The skin is cached under this path, which ResFactory.getSkin() looks up with no
	    // argument.
	    putAssetMaping("skin/default.json", Skin.class);
		putAssetMaping("public/public.pack", TextureAtlas.class);
		
		// Music entries become looping tracks at the Director volume when getTextures runs.
		putAssetMaping(home_bm, Music.class);
		putAssetMaping(zhandou1, Music.class);
		putAssetMaping(zhandou2, Music.class);
		putAssetMaping(zhandou3, Music.class);
		putAssetMaping(zhandou4, Music.class);
		putAssetMaping(zhandou5, Music.class);
		
		// Sound entries are cached as they are and played through ResFactory.playSound with the
		// current sound volume.
		putAssetMaping(sound_win, Sound.class);
		putAssetMaping(sound_fail, Sound.class);
		putAssetMaping(sound_press, Sound.class);
		putAssetMaping(sound_getGoods, Sound.class);
		putAssetMaping(sound_upLevel, Sound.class);
	}


}
