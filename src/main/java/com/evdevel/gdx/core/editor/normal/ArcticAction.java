package com.evdevel.gdx.core.editor.normal;

/**
 * Frame animations exported from the Arctic editor. No asset of this kind ships with the game, so
 * load finds no frames.
 */
public class ArcticAction {

	public static class Anim {
	}

	/**
	 * Always returns an empty array, never null, whatever the name.
	 */
	public static Anim[] load(String fileName) {
		return new Anim[0];
	}
}
